# Stands in for the portal's update server (service list, groups list, content by id, data zips) over HTTP.
"""Serves a folder of services to the app's update pages (update/serviceupdate/ServicesUpdateChecker,
ContentLoader; utils/http/HttpRequester). Everything is built from the folder at request time.

    python3 update_server.py --port 0 --root services      (prints the port on its first stdout line)

The app's server address (settings defURL = AppConfig.loginUser) is http://127.0.0.1:<port>/<any name>:
  GET  <defURL>                                   service list: <services><service><id/><version/>...</service>...
  POST <defURL>  contentType=0&id=<id>            that service alone, in the same form
  POST <defURL>  contentType=2&id=<id>            its page definitions (p<id>.x as XML text)
  POST <defURL>  contentType=3&id=<id>            its workflow (w<id>.x as XML text)
  GET  <dir of defURL>/Systems/AndroidGroupsList.xml           the groups: <groups><group><id/><title/><pic/>...
  GET  <dir of defURL>/Systems/System<id>/Data<id>.zip         a zip of d<id>.x (and d<id>.x.idx, d<id>.x.s)

Folder (--root):
  groups.txt               one group a line: id <TAB> sectionId <TAB> parentId <TAB> title; its icon groups/<id>.png
  <id>/service.txt         key=value lines: version, description, showPlace, info (optional: SupportAndroid,
                           runningKernel, Icon = a file name in the folder, sent as base64)
  <id>/p<id>.x, w<id>.x    packed text (com/dalvilia/PathCodec.readPackedString); d<id>.x binary tables
"""
import argparse
import base64
import io
import os
import re
import struct
import sys
import urllib.parse
import zipfile
from http.server import BaseHTTPRequestHandler, HTTPServer
from xml.sax.saxutils import escape

SERVICE_FIELDS = ['id', 'version', 'SupportAndroid', 'description', 'info', 'runningKernel', 'showPlace', 'Icon']


def read_packed(path):
    """PathCodec.readPackedString: u32 LE count, then (lo, hi) pairs; char = hi*256 + lo -1 (even k) / +1 (odd k)."""
    with open(path, 'rb') as f:
        data = f.read()
    n = struct.unpack_from('<I', data)[0]
    units = []
    for k in range(n):
        lo, hi = data[4 + 2 * k], data[5 + 2 * k]
        units.append(hi * 256 + lo + (-1 if k % 2 == 0 else 1))
    return struct.pack('<%dH' % n, *units).decode('utf-16-le')


def element(tag, text):
    return '<%s>%s</%s>' % (tag, escape(text), tag)


class Folder:
    def __init__(self, root):
        self.root = root

    def service_ids(self):
        ids = [int(name) for name in os.listdir(self.root)
               if name.isdigit() and os.path.isfile(os.path.join(self.root, name, 'service.txt'))]
        return sorted(ids)

    def service(self, sid):
        path = os.path.join(self.root, str(sid), 'service.txt')
        if not os.path.isfile(path):
            return None
        fields = {'id': str(sid)}
        with open(path, encoding='utf-8') as f:
            for line in f:
                if '=' in line and not line.startswith('#'):
                    key, value = line.rstrip('\n').split('=', 1)
                    fields[key.strip()] = value.strip()
        if fields.get('Icon'):
            with open(os.path.join(self.root, str(sid), fields['Icon']), 'rb') as f:
                fields['Icon'] = base64.b64encode(f.read()).decode('ascii')
        return fields

    def service_xml(self, fields):
        return '<service>' + ''.join(element(k, fields[k]) for k in SERVICE_FIELDS if k in fields) + '</service>'

    def services_xml(self, ids):
        items = [self.service(sid) for sid in ids]
        return '<?xml version="1.0" encoding="utf-8"?><services>' + ''.join(
            self.service_xml(s) for s in items if s is not None) + '</services>'

    def groups_xml(self):
        out = []
        with open(os.path.join(self.root, 'groups.txt'), encoding='utf-8') as f:
            for line in f:
                if not line.strip() or line.startswith('#'):
                    continue
                gid, section, parent, title = line.rstrip('\n').split('\t', 3)
                with open(os.path.join(self.root, 'groups', gid + '.png'), 'rb') as icon:
                    pic = base64.b64encode(icon.read()).decode('ascii')
                out.append('<group>' + element('id', gid) + element('title', title) + element('pic', pic)
                           + element('sectionId', section) + element('parentId', parent) + '</group>')
        return '<?xml version="1.0" encoding="utf-8"?><groups>' + ''.join(out) + '</groups>'

    def module_text(self, sid, prefix):
        path = os.path.join(self.root, str(sid), '%s%d.x' % (prefix, sid))
        return read_packed(path) if os.path.isfile(path) else None

    def data_zip(self, sid):
        folder = os.path.join(self.root, str(sid))
        names = [n for n in ('d%d.x' % sid, 'd%d.x.idx' % sid, 'd%d.x.s' % sid)
                 if os.path.isfile(os.path.join(folder, n))]
        if not names:
            return None
        buf = io.BytesIO()
        with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
            for n in names:
                z.write(os.path.join(folder, n), n)
        return buf.getvalue()


class Handler(BaseHTTPRequestHandler):
    folder = None

    def reply(self, body, kind='text/xml; charset=utf-8'):
        if body is None:
            self.send_error(404)
            return
        if isinstance(body, str):
            body = body.encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        path = urllib.parse.urlparse(self.path).path
        if path.endswith('/Systems/AndroidGroupsList.xml'):
            self.reply(self.folder.groups_xml())
            return
        m = re.search(r'/Systems/System(\d+)/Data(\d+)\.zip$', path)
        if m:
            if m.group(1) != m.group(2):
                self.send_error(404)
                return
            self.reply(self.folder.data_zip(int(m.group(1))), 'application/zip')
            return
        if '/Systems/' in path:
            self.send_error(404)
            return
        self.reply(self.folder.services_xml(self.folder.service_ids()))

    def do_POST(self):
        length = int(self.headers.get('Content-Length') or 0)
        form = urllib.parse.parse_qs(self.rfile.read(length).decode('utf-8'))
        try:
            kind = int(form['contentType'][0])
            sid = int(form['id'][0])
        except (KeyError, ValueError):
            self.send_error(400)
            return
        if self.folder.service(sid) is None:
            self.send_error(404)
        elif kind == 0:
            self.reply(self.folder.services_xml([sid]))
        elif kind == 1:
            self.reply(self.folder.data_zip(sid), 'application/zip')
        elif kind == 2:
            self.reply(self.folder.module_text(sid, 'p'))
        elif kind == 3:
            self.reply(self.folder.module_text(sid, 'w'))
        else:
            self.send_error(400)

    def log_message(self, fmt, *args):
        sys.stderr.write('update-server: ' + (fmt % args) + '\n')


def main():
    parser = argparse.ArgumentParser(description=__doc__, formatter_class=argparse.RawDescriptionHelpFormatter)
    parser.add_argument('--port', type=int, default=0, help='0 = any free port')
    parser.add_argument('--root', default=os.path.join(os.path.dirname(os.path.abspath(__file__)), 'services'))
    args = parser.parse_args()
    Handler.folder = Folder(os.path.abspath(args.root))
    server = HTTPServer(('127.0.0.1', args.port), Handler)
    print(server.server_address[1], flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    server.server_close()


if __name__ == '__main__':
    main()
