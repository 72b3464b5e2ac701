/*
 * Lazily created singleton that reads the saved preference string "realNum", which defaults to
 * "0". It takes two single-digit flags from the character right after the markers "GD" and "GG".
 * For example, "x9GD1GG3" gives GDOpen 1 and GGType 3. A missing marker leaves its flag at 0.
 */
package com.syrivio.xmgg;

import android.content.Context;
import android.util.Log;

import com.syrivio.xmutil.SPUtil;

public class XMTValueDeal {
    Context context;
    public static XMTValueDeal instance;

    public int GDOpen=0;
    public int GGType=0;

    public static XMTValueDeal getInstance() {
        if (instance == null) instance = new XMTValueDeal();
        return instance;
    }

    public void init(Context pt) {
        System.out.println("====处理广告值====");
        String realNum = SPUtil.getValue(pt, "realNum", "0");
        Printlog(","+"realNum:" + realNum);
        context=pt;
        int it=realNum.indexOf("GD");
        if(it!=-1){
            // Reads exactly one character after the marker. If the marker ends the string,
            // substring throws, and a non-digit character makes Integer.valueOf throw.
            GDOpen=Integer.valueOf(realNum.substring(it + 2, it + 3));
            Printlog(it+","+"GDOpen:" + GDOpen);
        }

        it=realNum.indexOf("GG");
        if(it!=-1){
            GGType=Integer.valueOf(realNum.substring(it + 2, it + 3));
            Printlog(it+","+"GGType:" + GGType);
        }
    }

    /**
     * Counts the leading decimal digits by checking each character against the ten digit strings.
     * For example, "123ab" gives 3, "4567" gives 3 + 1 = 4, and "" gives -1 + 1 = 0.
     */
    public int getUmNumeLen(String realNum) {
        int strislen = -1;
        String[] fg = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
        int i = 0;
        while (i < realNum.length()) {
            String se = realNum.substring(i, i + 1);
            boolean isSuc = false;
            int j = 0;
            while (j < fg.length) {
                if (se.equals(fg[j])) {
                    isSuc = true;
                    break;
                } else {
                    j++;
                }
            }
            if (!isSuc) {
                // index of the first non-digit character
                return i;
            } else {
                strislen = i;
                i++;
            }
        }
        return strislen + 1;
    }


    public int getGGType(){
        return GGType;
    }

    public int getGDOpen(){
        return GDOpen;
    }

    public void Printlog(String s){
        Log.i("print",s);
    }
}
