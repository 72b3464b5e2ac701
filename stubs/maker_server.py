#!/usr/bin/env python3
"""Stand-in for the maker's server (the real one can't be had here), on this machine only.

GET /value           the switch value string (the settings file's `value`), for TakeValueUtil
GET /redeem?code=C   redeems C from the codes file, each code once:
                     {"code": 0, "msg": ...} or a non-zero code with the reason
GET|HEAD /privacy    the privacy page that config.txt's COMPANY_RUL names

    python3 stubs/maker_server.py [--settings F] [--codes F]
"""
import argparse
import json
import os
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PRIVACY = '<!DOCTYPE html><html><head><meta charset="utf-8"><title>隐私政策</title></head>' \
          '<body><h3>隐私政策</h3><p>我们仅收集提供游戏服务所必需的信息。</p></body></html>'


def read_settings(path):
    settings = {}
    with open(path, encoding='utf-8') as f:
        for line in f:
            line = line.strip()
            if line and not line.startswith('#') and '=' in line:
                key, value = line.split('=', 1)
                settings[key.strip()] = value.strip()
    return settings


def make_handler(settings, codes):
    used = set()
    lock = threading.Lock()

    def redeem(code):
        if not code:
            return 1, '兑换码为空'
        with lock:
            if code not in codes:
                return 2, '兑换码不存在'
            if code in used:
                return 3, '兑换码已使用'
            used.add(code)
        return 0, '兑换成功'

    class Handler(BaseHTTPRequestHandler):
        def answer(self, body, kind, head=False):
            data = body.encode('utf-8')
            self.send_response(200)
            self.send_header('Content-Type', kind + '; charset=utf-8')
            self.send_header('Content-Length', str(len(data)))
            self.end_headers()
            if not head:
                self.wfile.write(data)

        def do_GET(self, head=False):
            url = urlparse(self.path)
            if url.path == '/value':
                self.answer(settings['value'], 'text/plain', head)
            elif url.path == '/redeem':
                code, msg = redeem(parse_qs(url.query).get('code', [''])[0])
                self.answer(json.dumps({'code': code, 'msg': msg}, ensure_ascii=False), 'application/json', head)
            elif url.path == '/privacy':
                self.answer(PRIVACY, 'text/html', head)
            else:
                self.send_error(404)

        def do_HEAD(self):
            self.do_GET(head=True)

    return Handler


def main():
    parser = argparse.ArgumentParser(description='Stand-in for the maker\'s server.')
    parser.add_argument('--settings', default=os.path.join(HERE, 'server.properties'))
    parser.add_argument('--codes', default=os.path.join(HERE, 'codes.txt'))
    args = parser.parse_args()
    settings = read_settings(args.settings)
    with open(args.codes, encoding='utf-8') as f:
        codes = {line.strip() for line in f if line.strip()}
    server = ThreadingHTTPServer(('127.0.0.1', int(settings['port'])), make_handler(settings, codes))
    print('maker server on port', settings['port'], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
