# Stands in for the web servers that modules call (webRequestCall, webRequestImageCall, webServiceCall, datasourceFromWebServiceCall, downloadWebAddress).
"""Answers each request from what it was sent, on 127.0.0.1.

    python3 web_echo.py --port 0        (prints the port on its first stdout line)

Paths (GET query or POST form body alike; the cookie "visit" counts the requests of a client):
  /echo      <echo method="GET|POST"><param name="a">1</param>...<cookie>what the client sent</cookie></echo>
  /upload    a multipart POST (exir FileUploadTask, MultipartUploadTask):
             <upload><param name="k">v</param>...<file field="f" name="x.txt" size="N" md5="..."/></upload>
  /table     <table><row><title>prefix 1</title><value>1</value></row>...</table>, rows=N (default 3) prefix=P
  /image     a PNG of w x h (default 64 x 32) in the colour rgb=RRGGBB (default 3366CC)
  /file      a text file of lines=N lines naming name=F; sent as an attachment called F (default echo.txt)
  /media/F   the file F of the folder given by --root (the online video of the media module)
  SOAP 1.1   any POST of text/xml: <MethodResponse xmlns="ns"><MethodResult>name=value;...</MethodResult>
             <Headers>name=value;...</Headers><SOAPAction>...</SOAPAction></MethodResponse> in a SOAP envelope
"""
import argparse
import hashlib
import os
import re
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit
from xml.etree import ElementTree as ET
from xml.sax.saxutils import escape, quoteattr


def png(width, height, rgb):
    raw = (b'\x00' + bytes(rgb) * width) * height

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def local(tag):
    return tag.split('}')[-1].split(':')[-1]


def multipart(body, boundary):
    """(fields, files) of a multipart/form-data body."""
    fields, files = [], []
    for part in body.split(b'--' + boundary):
        if b'\r\n\r\n' not in part:
            continue
        head, data = part.split(b'\r\n\r\n', 1)
        if data.endswith(b'\r\n'):
            data = data[:-2]
        disposition = head.decode('utf-8', 'replace')
        name = re.search(r'name="([^"]*)"', disposition)
        filename = re.search(r'filename="([^"]*)"', disposition)
        if not name:
            continue
        if filename:
            files.append((name.group(1), filename.group(1), data))
        else:
            fields.append((name.group(1), data.decode('utf-8', 'replace')))
    return fields, files


ROOT = None


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.0'

    def log_message(self, fmt, *args):
        sys.stderr.write('web_echo: ' + (fmt % args) + '\n')

    def send(self, body, kind, extra=()):
        visits = 1
        m = re.search(r'visit=(\d+)', self.headers.get('Cookie') or '')
        if m:
            visits = int(m.group(1)) + 1
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.send_header('Set-Cookie', 'visit=%d; Path=/' % visits)
        for k, v in extra:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.answer(b'')

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        self.answer(self.rfile.read(length))

    def answer(self, body):
        url = urlsplit(self.path)
        kind = self.headers.get('Content-Type') or ''
        params = parse_qsl(url.query, keep_blank_values=True)
        if 'text/xml' in kind:
            return self.soap(body)
        if kind.startswith('multipart/form-data'):
            boundary = kind.split('boundary=')[-1].strip().encode()
            fields, files = multipart(body, boundary)
            out = '<upload>' + ''.join('<param name=%s>%s</param>' % (quoteattr(k), escape(v)) for k, v in fields)
            out += ''.join('<file field=%s name=%s size="%d" md5="%s"/>' % (quoteattr(f), quoteattr(n), len(d),
                                                                          hashlib.md5(d).hexdigest())
                           for f, n, d in files)
            return self.send((out + '</upload>').encode('utf-8'), 'text/xml; charset=utf-8')
        if body:
            params += parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True)
        values = dict(params)
        path = url.path.rstrip('/').split('/')[-1]
        if path == 'table':
            prefix = values.get('prefix', 'row')
            rows = ''.join('<row><title>%s %d</title><value>%d</value></row>' % (escape(prefix), n, n)
                           for n in range(1, int(values.get('rows', '3')) + 1))
            return self.send(('<table>%s</table>' % rows).encode('utf-8'), 'text/xml; charset=utf-8')
        if path == 'image':
            rgb = bytes.fromhex(values.get('rgb', '3366CC'))
            return self.send(png(int(values.get('w', '64')), int(values.get('h', '32')), rgb), 'image/png')
        if url.path.startswith('/media/') and ROOT:
            with open(os.path.join(ROOT, os.path.basename(url.path)), 'rb') as f:
                return self.send(f.read(), 'video/mp4' if url.path.endswith('.mp4') else 'application/octet-stream')
        if path == 'file':
            name = values.get('name', 'echo.txt')
            text = ''.join('line %d of %s\n' % (n, name) for n in range(1, int(values.get('lines', '3')) + 1))
            return self.send(text.encode('utf-8'), 'text/plain; charset=utf-8',
                             [('Content-Disposition', 'attachment; filename=' + name)])
        out = '<echo method="%s">' % self.command
        out += ''.join('<param name=%s>%s</param>' % (quoteattr(k), escape(v)) for k, v in params)
        out += '<cookie>%s</cookie></echo>' % escape(self.headers.get('Cookie') or '')
        self.send(out.encode('utf-8'), 'text/xml; charset=utf-8')

    def soap(self, body):
        root = ET.fromstring(body)
        parts = {local(e.tag): e for e in root}
        call = list(parts['Body'])[0]
        method, ns = local(call.tag), call.tag[1:].split('}')[0] if call.tag.startswith('{') else ''

        def pairs(el):
            return ';'.join('%s=%s' % (local(c.tag), pairs(c) if len(c) else (c.text or '')) for c in el)
        headers = pairs(parts['Header']) if 'Header' in parts else ''
        out = ('<?xml version="1.0" encoding="utf-8"?><soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">'
               '<soap:Body><%sResponse xmlns=%s><%sResult>%s</%sResult><Headers>%s</Headers><SOAPAction>%s</SOAPAction>'
               '</%sResponse></soap:Body></soap:Envelope>'
               % (method, quoteattr(ns), method, escape(pairs(call)), method, escape(headers),
                  escape(self.headers.get('SOAPAction') or ''), method))
        self.send(out.encode('utf-8'), 'text/xml; charset=utf-8')


def main():
    parser = argparse.ArgumentParser()
    global ROOT
    parser.add_argument('--port', type=int, default=0)
    parser.add_argument('--root')
    args = parser.parse_args()
    ROOT = args.root
    server = ThreadingHTTPServer(('127.0.0.1', args.port), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == '__main__':
    main()
