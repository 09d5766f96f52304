# Stands in for the portal's captcha web service (MobileService.asmx GetCaptcha/CheckCaptcha) and an office-automation login server.
"""Serves the portal's captcha-protected web service and the automation login on 127.0.0.1.

    python3 mobile_service.py --port 0    (prints the port on its first stdout line; then one line per
                                           captcha it draws: "captcha <key> <code>", and per licence: "licence <key>")

SOAP 1.1 POST to /MobileService.asmx (engine/WebServiceRequest, CaptchaWebService):
  GetCaptcha(width, height[, MobileNo])      a new captcha: <GetCaptchaResult>base64 PNG of its code</GetCaptchaResult>
                                             <CaptchaKey>key</CaptchaKey>
  a call carrying an issued licence key      <MethodResult>name=value;...</MethodResult><ErrorMessage /> (done)
  a call carrying CaptchaKey and CaptchaVal  (CheckCaptcha or the guarded call itself) the code is checked:
                                             <CheckCaptchaResponse><CheckCaptchaResult>licence</CheckCaptchaResult>
                                             or, for a wrong code, an empty <CheckCaptchaResult />
  any other call                             <ErrorMessage>(a token is needed)</ErrorMessage>
HTTP GET (engine/AutomationLoginPage):
  /token                  a new login token (text)
  /captcha.png            a captcha image of a new code; the cookie "session" names it
  /login?action=login&module=Login&username=U&pass=md5(md5(P)+token)&captcha=C&token=T&outputType=xml
                          with the session cookie: <response><success>1</success><user>U</user></response> and
                          the cookie "auth" of the logged-in user, or
                          <response><error>message</error></response>
Users (--user NAME:PASSWORD, repeatable; default admin:secret).
"""
import argparse
import base64
import hashlib
import random
import re
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit
from xml.etree import ElementTree as ET
from xml.sax.saxutils import escape

TOKEN_NEEDED = '\u0646\u06cc\u0627\u0632 \u0628\u0647 \u0627\u0631\u0633\u0627\u0644 \u062a\u0648\u06a9\u0646 \u0645\u06cc \u0628\u0627\u0634\u062f.'
WRONG_PASSWORD = '\u0646\u0627\u0645 \u06a9\u0627\u0631\u0628\u0631\u06cc \u06cc\u0627 \u0631\u0645\u0632 \u0639\u0628\u0648\u0631 \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.'
WRONG_CAPTCHA = '\u06a9\u062f \u0627\u0645\u0646\u06cc\u062a\u06cc \u0627\u0634\u062a\u0628\u0627\u0647 \u0627\u0633\u062a.'
SOAP = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">'
        '<soap:Body>%s</soap:Body></soap:Envelope>')
# 3 x 5 digit glyphs, one row a string
DIGITS = ['111101101101111', '010110010010111', '111001111100111', '111001111001111', '101101111001001',
          '111100111001111', '111100111101111', '111001001001001', '111101111101111', '111101111001111']

lock = threading.Lock()
captchas = {}      # key -> code
licences = set()
tokens = set()
sessions = {}      # session cookie -> code
users = {}


def log(line):
    with lock:
        print(line, flush=True)


def png(width, height, pixels):
    raw = b''.join(b'\x00' + bytes(pixels[y * width:(y + 1) * width]) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 0, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def captcha_image(code, width, height):
    """A grey PNG with the code's digits drawn in black, scaled to fit."""
    width, height = max(width, 4 * len(code) + 2), max(height, 7)
    scale = max(1, min(width // (4 * len(code) + 2), height // 7))
    pixels = [230] * (width * height)
    x0 = (width - scale * (4 * len(code) - 1)) // 2
    y0 = (height - 5 * scale) // 2
    for n, ch in enumerate(code):
        glyph = DIGITS[int(ch)]
        for gy in range(5):
            for gx in range(3):
                if glyph[gy * 3 + gx] == '1':
                    for dy in range(scale):
                        for dx in range(scale):
                            pixels[(y0 + gy * scale + dy) * width + x0 + (n * 4 + gx) * scale + dx] = 0
    return png(width, height, pixels)


def new_code():
    return ''.join(random.choice('0123456789') for _ in range(4))


def new_key():
    return '%016x' % random.getrandbits(64)


def local(tag):
    return tag.split('}')[-1].split(':')[-1]


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.0'

    def log_message(self, fmt, *args):
        sys.stderr.write('mobile_service: ' + (fmt % args) + '\n')

    def send(self, body, kind, extra=()):
        body = body.encode('utf-8') if isinstance(body, str) else body
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        call = list(list(e for e in ET.fromstring(body) if local(e.tag) == 'Body')[0])[0]
        method = local(call.tag)
        params = [(local(c.tag), c.text or '') for c in call]
        values = dict(params)     # a name given twice counts by its last value
        if method == 'GetCaptcha':
            key, code = new_key(), new_code()
            with lock:
                captchas[key] = code
            log('captcha %s %s' % (key, code))
            image = base64.b64encode(captcha_image(code, int(values.get('width') or 120) // 4,
                                                   int(values.get('height') or 60) // 4)).decode()
            return self.send(SOAP % ('<GetCaptchaResponse xmlns="http://tempuri.org/"><GetCaptchaResult>%s'
                                     '</GetCaptchaResult><CaptchaKey>%s</CaptchaKey></GetCaptchaResponse>'
                                     % (image, key)), 'text/xml; charset=utf-8')
        with lock:
            licensed = any(v in licences for _, v in params)
        if licensed:
            echo = ';'.join('%s=%s' % (k, v) for k, v in params if k not in ('licenceKey', 'CaptchaKey', 'CaptchaVal'))
            return self.send(SOAP % ('<%sResponse xmlns="http://tempuri.org/"><%sResult>%s</%sResult><ErrorMessage />'
                                     '</%sResponse>' % (method, method, escape(echo), method, method)),
                             'text/xml; charset=utf-8')
        if 'CaptchaKey' in values and 'CaptchaVal' in values:
            with lock:
                right = captchas.get(values['CaptchaKey']) == values['CaptchaVal'].strip()
                if right:
                    del captchas[values['CaptchaKey']]
                    licence = new_key()
                    licences.add(licence)
            if right:
                log('licence %s' % licence)
                result = '<CheckCaptchaResult>%s</CheckCaptchaResult>' % licence
            else:
                result = '<CheckCaptchaResult />'
            return self.send(SOAP % ('<CheckCaptchaResponse xmlns="http://tempuri.org/">%s</CheckCaptchaResponse>'
                                     % result), 'text/xml; charset=utf-8')
        self.send(SOAP % ('<%sResponse xmlns="http://tempuri.org/"><ErrorMessage>%s</ErrorMessage></%sResponse>'
                          % (method, TOKEN_NEEDED, method)), 'text/xml; charset=utf-8')

    def do_GET(self):
        url = urlsplit(self.path)
        values = dict(parse_qsl(url.query, keep_blank_values=True))
        path = url.path.rstrip('/').split('/')[-1]
        if path == 'token':
            token = new_key()
            with lock:
                tokens.add(token)
            return self.send(token, 'text/plain; charset=utf-8')
        if path == 'captcha.png':
            session, code = new_key(), new_code()
            with lock:
                sessions[session] = code
            log('captcha %s %s' % (session, code))
            return self.send(captcha_image(code, 60, 20), 'image/png', [('Set-Cookie', 'session=%s; Path=/' % session)])
        if path == 'login':
            m = re.search(r'session=(\w+)', self.headers.get('Cookie') or '')
            with lock:
                code = sessions.pop(m.group(1), None) if m else None
                token_ok = values.get('token') in tokens
            user, password = values.get('username', ''), users.get(values.get('username', ''))
            if values.get('action') != 'login' or values.get('module') != 'Login' or not token_ok:
                error = 'bad request'
            elif code is None or code != values.get('captcha', '').strip():
                error = WRONG_CAPTCHA
            elif password is None or values.get('pass') != hashlib.md5(
                    (hashlib.md5(password.encode()).hexdigest() + values['token']).encode()).hexdigest():
                error = WRONG_PASSWORD
            else:
                return self.send('<response><success>1</success><user>%s</user></response>' % escape(user),
                                 'text/xml; charset=utf-8', [('Set-Cookie', 'auth=%s; Path=/' % new_key())])
            return self.send('<response><error>%s</error></response>' % escape(error), 'text/xml; charset=utf-8')
        self.send_error(404)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=0)
    parser.add_argument('--user', action='append', default=[])
    args = parser.parse_args()
    for pair in args.user or ['admin:secret']:
        name, _, password = pair.partition(':')
        users[name] = password
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
