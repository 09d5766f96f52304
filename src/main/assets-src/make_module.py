#!/usr/bin/env python3
"""Writes the sample module (service id 1) into src/main/assets.

Run by hand (python3 make_module.py); its outputs are committed. Python 3 standard library only.

Sources (readable XML beside this file, in s1/):
  s1/pages.xml     -> s/s1/p1.x   page definitions   (PathCodec packed text; ServiceItem mode 3)
  s1/workflow.xml  -> s/s1/w1.x   workflow           (PathCodec packed text)
  s1/profile.xml   -> profile.x   profiles           (ProfileManager.profilePath = s1.bin namespace + ".x")
  s1/style.xml     -> style.x     styles             (StyleManager.stylePath = s1.bin storeNamespace + ".x")
Data (TABLES below):
  s/s1/d1.x        binary tables (exir/cache/TableCache.loadTables, restoreSelectedRows, readValues)
  s/s1/d1.x.idx    row index     (exir/cache/IndexManager.readIndex; offsets are file offsets of rows)
  s/s1/d1.x.s      SQLite copy of the tables (exir/cache/SqliteStore: copied to <storageDir>Database1.x.s
                   and queried when ExitDialogs.ready and CommonUtils.isEnabled(), i.e. in the app)
  s/s1/img/*.png   blank placeholder images named by the pages and the items table

Formats (see shared/gaps/resources.md section 5):
  packed text: u32 LE char count N, then N x (lo, hi) bytes; char k = hi*256 + lo - 1 (k even) or + 1 (k odd)
  str: u32 LE char count, then u16 LE (char + 1) each; i32/i64 little-endian; bool one byte
"""
import os
import re
import sqlite3
import struct
import xml.etree.ElementTree as ET
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.join(HERE, 's1')
OUT = os.path.join(HERE, '..', 'assets')
MODULE = 1

# ---- data tables: (name, ext, columns [(type, name)], rows) ----
# ext = False: a persistent table (DataSource.isPersistent = !ext): inserts, updates and deletes reach SQLite.
# No column may be called "id": SqliteStore.createTable adds its own "id" key and the row id is read from it.
# The items rows are kept in parent order (the "parent" index gives one run of rows per parent) and their
# SQLite ids are their positions, so id and code agree; pages use the explicit "code" column as value.
S, I, B = 'System.String', 'System.Int32', 'System.Boolean'
ITEM_COLUMNS = [(S, 'title'), (S, 'subtitle'), (S, 'translation'), (I, 'code'), (I, 'parent'),
                (B, 'hasChild'), (S, 'image'), (I, 'checked')]
ITEMS = [
    ('مورد 1', 'گروه نخست', 'Item 1', 1, 0, True, 's/s1/img/a.png', 1),
    ('مورد 2', 'گروه دوم', 'Item 2', 2, 0, True, 's/s1/img/b.png', 0),
    ('مورد 3', 'بدون زیرشاخه', 'Item 3', 3, 0, False, 's/s1/img/c.png', 0),
    ('مورد 1-1', 'زیرگروه', 'Item 1-1', 4, 1, True, 's/s1/img/a.png', 0),
    ('مورد 1-2', 'برگ', 'Item 1-2', 5, 1, False, 's/s1/img/b.png', 1),
    ('مورد 2-1', 'برگ', 'Item 2-1', 6, 2, False, 's/s1/img/c.png', 0),
    ('مورد 2-2', 'برگ', 'Item 2-2', 7, 2, False, 's/s1/img/a.png', 0),
    ('مورد 1-1-1', 'برگ', 'Item 1-1-1', 8, 4, False, 's/s1/img/b.png', 0),
]
TABLES = [
    ('items', False, ITEM_COLUMNS, ITEMS),
    ('notes', False, [(S, 'title'), (S, 'body')], [('welcome', 'rows of dataSourceInsert are added here')]),
    # the search page's columns (ExirSearchPage.prepareLayout: columnTitleField, columnTextField,
    # columnTableName, columnDataSourcePath); an empty path searches the module's own data
    ('searchcols', False, [(S, 'title'), (S, 'field'), (S, 'tableName'), (S, 'path')],
     [('عنوان موارد', 'title', 'items', ''), ('ترجمهٔ موارد', 'translation', 'items', '')]),
    # filled by the LanguageGetList / saveDataSource system commands
    ('langs', False, [(S, 'name')], []),
]
# .idx keys: (table, column, type) - type 1: (value, offset) per row; type 2: (value, offset, count) per run
INDEXES = [('items', 'code', 1), ('items', 'parent', 2)]

IMAGES = {  # name -> (width, height, rgba)
    'icon.png': (48, 48, (0x2E, 0x5A, 0x88, 0xFF)),
    'splash.png': (240, 320, (0xE0, 0xE8, 0xF0, 0xFF)),
    'photo.png': (320, 240, (0xC8, 0xD8, 0xE8, 0xFF)),
    'check.png': (24, 24, (0x30, 0xA0, 0x30, 0xFF)),
    'a.png': (96, 96, (0xF0, 0xC0, 0xC0, 0xFF)),
    'b.png': (96, 96, (0xC0, 0xF0, 0xC0, 0xFF)),
    'c.png': (96, 96, (0xC0, 0xC0, 0xF0, 0xFF)),
}


# ---- encodings ----
def i32(v):
    return struct.pack('<i', v)


def i64(v):
    return struct.pack('<q', v)


def boolean(v):
    return b'\x01' if v else b'\x00'


def units(text):
    data = text.encode('utf-16-le')
    return [data[k] | (data[k + 1] << 8) for k in range(0, len(data), 2)]


def s(text):
    u = units(text)
    return struct.pack('<I', len(u)) + b''.join(struct.pack('<H', c + 1) for c in u)


def packed(text):
    """PathCodec.readPackedString in reverse."""
    u = units(text)
    out = bytearray(struct.pack('<I', len(u)))
    for k, c in enumerate(u):
        v = c + 1 if k % 2 == 0 else c - 1
        assert 0 <= v <= 0xFFFF
        out += bytes((v & 0xFF, v >> 8))
    return bytes(out)


def xml_text(name):
    """The source file without its declaration and comments (the parser needs neither)."""
    with open(os.path.join(SRC, name), encoding='utf-8') as f:
        text = f.read()
    ET.fromstring(text.encode('utf-8'))
    text = re.sub(r'<\?xml[^>]*\?>', '', text)
    text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
    text = re.sub(r'\n\s*\n', '\n', text).strip() + '\n'
    ET.fromstring(text.encode('utf-8'))
    return text


# ---- data files ----
def cell(kind, value):
    if kind == S:
        return s(value)
    if kind == B:
        return boolean(value)
    return i32(value)


def d_file():
    """Returns the d<id>.x bytes and, per table, the file offset of each row."""
    out = bytearray(i32(len(TABLES)))
    offsets = {}
    for name, ext, columns, rows in TABLES:
        out += s(name) + boolean(ext)
        header = bytearray(i32(len(columns)))
        for kind, column in columns:
            header += s(kind) + s(column)
        encoded = [b''.join(cell(k, v) for (k, _), v in zip(columns, row)) for row in rows]
        body_size = 4 + sum(len(r) for r in encoded)
        out += i64(body_size) + header + i32(len(rows))
        offsets[name] = []
        for r in encoded:
            offsets[name].append(len(out))
            out += r
    return bytes(out), offsets


def idx_file(offsets):
    groups = []
    for table, column, kind in INDEXES:
        if table not in [g for g, _ in groups]:
            groups.append((table, []))
        dict(groups)[table].append((column, kind))
    out = bytearray(i32(len(groups)))
    for table, keys in groups:
        name, ext, columns, rows = next(t for t in TABLES if t[0] == table)
        out += s(table) + i32(len(keys))
        for column, kind in keys:
            col = [c for _, c in columns].index(column)
            if kind == 1:
                entries = sorted((row[col], offsets[table][r]) for r, row in enumerate(rows))
                out += s(column) + i32(1) + i32(len(entries))
                for value, offset in entries:
                    out += i32(value) + i64(offset)
            else:
                runs = []
                for r, row in enumerate(rows):
                    if runs and runs[-1][0] == row[col]:
                        runs[-1][2] += 1
                    else:
                        runs.append([row[col], offsets[table][r], 1])
                values = [v for v, _, _ in runs]
                assert values == sorted(values) and len(set(values)) == len(values), 'rows not grouped by ' + column
                out += s(column) + i32(2) + i32(len(runs))
                for value, offset, count in runs:
                    out += i32(value) + i64(offset) + i32(count)
    return bytes(out)


def sqlite_file(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    for name, ext, columns, rows in TABLES:
        # the statement of SqliteStore.createTable
        fields = ','.join('"%s"%s' % (c, ' TEXT ' if k == S else ' INTEGER ') for k, c in columns)
        db.execute('CREATE TABLE IF NOT EXISTS "%s" ("id" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,%s)'
                   % (name, fields))
        for n, row in enumerate(rows):
            # booleans as the text TableCache.readValues gives them ("true"/"false")
            values = [('true' if v else 'false') if k == B else v for (k, _), v in zip(columns, row)]
            db.execute('INSERT INTO "%s" (id,%s) VALUES (?%s)' % (name, ','.join(c for _, c in columns),
                                                                  ',?' * len(columns)), [n + 1] + values)
    db.commit()
    db.execute('VACUUM')
    db.close()


def png(width, height, rgba):
    raw = (b'\x00' + bytes(rgba) * width) * height

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    base = 's/s%d/' % MODULE
    write(base + 'p%d.x' % MODULE, packed(xml_text('pages.xml')))
    write(base + 'w%d.x' % MODULE, packed(xml_text('workflow.xml')))
    write('profile.x', packed(xml_text('profile.xml')))
    write('style.x', packed(xml_text('style.xml')))
    data, offsets = d_file()
    write(base + 'd%d.x' % MODULE, data)
    write(base + 'd%d.x.idx' % MODULE, idx_file(offsets))
    sqlite_file(os.path.join(OUT, base + 'd%d.x.s' % MODULE))
    for name, (w, h, rgba) in IMAGES.items():
        write(base + 'img/' + name, png(w, h, rgba))


if __name__ == '__main__':
    main()
