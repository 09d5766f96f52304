#!/usr/bin/env python3
"""Writes a service module into src/main/assets: python3 make_module.py [id] (default 1, the sample module).

Run by hand; its outputs are committed. The module's tables and index are in s<id>/tables.py. Python 3 standard library only.
python3 make_module.py --check reads the outputs back in the readers' order (PathCodec, TableCache,
IndexManager, SqliteStore queries) and checks the workflow against the pages, tables, profiles and styles.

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

Formats (see shared/gaps/resources.md section 5):
  packed text: u32 LE char count N, then N x (lo, hi) bytes; char k = hi*256 + lo - 1 (k even) or + 1 (k odd)
  str: u32 LE char count, then u16 LE (char + 1) each; i32/i64 little-endian; bool one byte
"""
import os
import re
import sys
import sqlite3
import struct
import xml.etree.ElementTree as ET

from binfmt import i32, i64, boolean, units, s, packed

HERE = os.path.dirname(os.path.abspath(__file__))
MODULE = int(next((a for a in sys.argv[1:] if a.isdigit()), 1))
SRC = os.path.join(HERE, 's%d' % MODULE)
OUT = os.path.join(HERE, '..', 'assets')

S, I, B = 'System.String', 'System.Int32', 'System.Boolean'
with open(os.path.join(SRC, 'tables.py'), encoding='utf-8') as _f:
    exec(_f.read())  # TABLES, INDEXES of the module


# ---- encodings ----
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


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    base = 's/s%d/' % MODULE
    write(base + 'p%d.x' % MODULE, packed(xml_text('pages.xml')))
    write(base + 'w%d.x' % MODULE, packed(xml_text('workflow.xml')))
    for name in ('profile', 'style'):
        if os.path.exists(os.path.join(SRC, name + '.xml')):
            write(name + '.x', packed(xml_text(name + '.xml')))
    data, offsets = d_file()
    write(base + 'd%d.x' % MODULE, data)
    write(base + 'd%d.x.idx' % MODULE, idx_file(offsets))
    sqlite_file(os.path.join(OUT, base + 'd%d.x.s' % MODULE))


# ---- read back (python3 make_module.py --check), in the readers' order ----
def read_packed(path):
    """PathCodec.readText/readPackedString, then ServiceItem.createSource's cut before the first '<'."""
    data = open(path, 'rb').read()
    n = struct.unpack_from('<I', data)[0]
    chars = []
    for k in range(n):
        lo, hi = data[4 + 2 * k], data[5 + 2 * k]
        chars.append(hi * 256 + (lo - 1 if k % 2 == 0 else lo + 1))
    assert len(data) == 4 + 2 * n, path + ': length mismatch'
    text = struct.pack('<%dH' % n, *chars).decode('utf-16-le')
    return text[text.index('<'):]


class Reader:
    """sama/framework/misc/BinaryReader over a byte string."""
    def __init__(self, data, pos=0):
        self.data, self.pos = data, pos

    def take(self, n):
        b = self.data[self.pos:self.pos + n]
        assert len(b) == n, 'read past the end'
        self.pos += n
        return b

    def int(self):
        return struct.unpack('<i', self.take(4))[0]

    def long(self):
        return struct.unpack('<q', self.take(8))[0]

    def bool(self):
        return self.take(1)[0] > 0

    def str(self):
        n = struct.unpack('<I', self.take(4))[0]
        return ''.join(chr(c - 1) for c in struct.unpack('<%dH' % n, self.take(2 * n)))


TYPE_INDEX = {'System.String': 0, 'System.Int32': 1, 'System.Int64': 1, 'System.Boolean': 2}  # FieldDef.typeIndex


def read_columns(r):
    return [(TYPE_INDEX[r.str().replace('^', '')], r.str().replace('^', '')) for _ in range(r.int())]


def read_values(r, columns):
    return tuple(r.str() if t == 0 else r.int() if t == 1 else ('true' if r.bool() else 'false') for t, _ in columns)


def read_tables(path):
    """TableCache.loadTables (names, columns, skip bodies), then restoreSelectedRows per table."""
    data = open(path, 'rb').read()
    r = Reader(data)
    tables = {}
    for _ in range(r.int()):
        name, ext, size = r.str(), r.bool(), r.long()
        columns = read_columns(r)
        body = r.pos
        r.pos += size
        rows_reader = Reader(data, body)
        rows = [read_values(rows_reader, columns) for _ in range(rows_reader.int())]
        assert rows_reader.pos == r.pos, name + ': bodySize does not match the rows'
        tables[name] = (not ext, columns, rows)
    assert r.pos == len(data), 'bytes after the last table'
    return data, tables


def read_index(path, data, tables):
    """IndexManager.readIndex, then TableCache.loadRows (skip to the offset, read count rows)."""
    r = Reader(open(path, 'rb').read())
    entries = {}
    for _ in range(r.int()):
        group = r.str().replace('^', '')
        for _ in range(r.int()):
            key, kind, n = r.str().replace('^', ''), r.int(), r.int()
            columns = tables[group][1]
            for _ in range(n):
                value, offset = r.int(), r.long()
                count = r.int() if kind == 2 else 1
                rr = Reader(data, offset)
                entries.setdefault(group + '_' + key, []).append(
                    (value, [read_values(rr, columns) for _ in range(count)]))
    assert r.pos == len(r.data), 'bytes after the index'
    return entries


COMMANDS = {'goto', 'set', 'setStringValue', 'systemCommand', 'restore', 'call', 'pageCommand', 'if', 'while',
            'for', 'foreach', 'dataSourceSelect', 'dataSourceInsert', 'dataSourceDelete', 'dataSourceUpdate',
            'dataSourceCount', 'dataSourceRowGetFieldValue', 'dataSourceSelectRow', 'datasourceFromWebServiceCall',
            'webRequestCall', 'webRequestImageCall', 'webServiceCall', 'xmlGetChildCount', 'xmlGetNodeValue',
            'xmlGetNodeAttributeValue', 'xmlGetNode', 'xmlGetNodeName', 'xmlConvertFromXMLString', 'xmlSetPath',
            'debugVariableValue', 'gotoModule'}  # CommandExecutor.executeCommand
SYSTEM = {'getLength', 'getApplication', 'striphtml', 'getToday', 'stringReplace', 'saveSettings', 'getSettings',
          'selectImage', 'subString', 'getKernelVersion', 'jalali2GregorianDate', 'gotoWebAddress', 'saveDataSource',
          'PhoneCall', 'toMD5', 'GpsConnect', 'GpsGetMyLocation', 'SMSSend', 'LanguageSet', 'LanguageGet',
          'LanguageGetList', 'deallocateTable', 'downloadWebAddress', 'LanguageReadFromcard', 'datasourceToString',
          'stringToDatasource', 'splitString', 'getPrayTime', 'searchInDatasourceOfTree',
          # WorkflowEngine.session: NavigationHandler, ActionEngine
          'showCityDBSearch', 'showCityDB', 'showSliderDialog', 'showWheelDialog', 'showRadioListDialog',
          'showAlertDialog', 'showMessageDialog', 'showInputDialog', 'showLoginPage', 'webServiceCall',
          'showBook', 'showQiblaFinder', 'showZekrCounter', 'showSoundPlayer', 'playSound', 'showVideo',
          'showOnlineVideo', 'showCalendar'}
COMMON_SIGNALS = {'showMessage', 'reRenderProfiles', 'getMenuCommandSelectedValue'}  # CommandPage.handleSignal
PAGE_SIGNALS = {
    'menu': set(), 'splashPage': set(), 'textPage': {'startTextSearch'}, 'multiContentPage': {'startTextSearch'},
    'imagePage': set(), 'tablePage': set(),
    'gallery': {'listviewGetSelectedId', 'listviewGetSelectedTitle', 'listviewGetSelectedImage'},
    'listview': {'listviewGetSelectedId', 'listviewGetSelectedTitle', 'listViewGoToId', 'changeCommandStyle',
                 'listviewSetDatasource', 'listviewReset', 'listviewGetSelectedIndex', 'listviewRemoveIndex'},
    'treeview': {'treeviewGetSelectedId', 'treeviewGetSelectedTitle', 'treeviewSetDatasource', 'treeviewClean'},
    'form': {'formGetElementValue', 'formGetListViewValue', 'changeCommandStyle', 'formSetElementValue',
             'formSetElementVisibility', 'formSetEnabled', 'startBarCodeScanner', 'getBarCodeScannerResult'},
    'multiLanguageList': {'listviewGetSelectedId', 'listviewGetSelectedTitle', 'listViewGoToId', 'listviewHideTranslateText',
                          'listviewVisibleTranslateText', 'listviewHideMainText', 'listviewVisibleMainText',
                          'listviewRefresh', 'changeCommandStyle'},
    'search': set(),
}
FORM_ELEMENTS = {'listview', 'lookupList', 'autoComplete', 'combobox', 'textbox', 'numberbox', 'datebox', 'timebox',
                 'filePathSelector', 'imageView', 'samaLayoutView'}  # FormBuilder.addComponents


def check():
    base = os.path.join(OUT, 's', 's%d' % MODULE)
    problems = []

    def need(ok, message):
        if not ok:
            problems.append(message)

    texts = {}
    pname, wname = 'p%d.x' % MODULE, 'w%d.x' % MODULE
    for name, src in ((pname, 'pages.xml'), (wname, 'workflow.xml')):
        texts[name] = read_packed(os.path.join(base, name))
        need(texts[name] == xml_text(src), name + ' does not decode to ' + src)
    for name, src in (('profile.x', 'profile.xml'), ('style.x', 'style.xml')):
        if os.path.exists(os.path.join(SRC, src)):
            need(read_packed(os.path.join(OUT, name)) == xml_text(src), name + ' does not decode to ' + src)
    pages_root = ET.fromstring(texts[pname])
    flow = ET.fromstring(texts[wname])
    profiles = {e.get('name'): e for e in ET.fromstring(read_packed(os.path.join(OUT, 'profile.x')))}
    styles = {e.get('name') for e in ET.fromstring(read_packed(os.path.join(OUT, 'style.x')))}

    data, tables = read_tables(os.path.join(base, 'd%d.x' % MODULE))
    index = read_index(os.path.join(base, 'd%d.x.idx' % MODULE), data, tables)
    for name, ext, columns, rows in TABLES:
        expect = [tuple(('true' if v else 'false') if k == B else v for (k, _), v in zip(columns, row)) for row in rows]
        need(tables[name][2] == expect, 'rows of ' + name + ' read back differently')
        need('id' not in [c for _, c in columns], name + ' has a column "id"')
    for key, runs in index.items():
        table, column = key.split('_', 1)
        col = [c for _, c in tables[table][1]].index(column)
        for value, rows in runs:
            need(all(row[col] == value for row in rows), 'index %s=%s points at other rows' % (key, value))

    db = sqlite3.connect(os.path.join(base, 'd%d.x.s' % MODULE))
    for name, (persistent, columns, rows) in tables.items():
        names = ','.join(c for _, c in columns)  # DataSource.buildColumnList
        got = db.execute('SELECT id,%s FROM %s' % (names, name)).fetchall()
        need([tuple(str(v) for v in r[1:]) for r in got] == [tuple(str(v) for v in r) for r in rows],
             'SQLite rows of ' + name + ' differ from d1.x')
        need([r[0] for r in got] == list(range(1, len(rows) + 1)), 'SQLite ids of ' + name + ' are not the row order')
        fields = ','.join('"%s"%s' % (c, ' TEXT ' if t == 0 else ' INTEGER ') for t, c in columns)
        db.execute('CREATE TABLE IF NOT EXISTS "%s" ("id" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL  UNIQUE,%s)'
                   % (name, fields))

    pages = {p.get('id'): p for p in pages_root}
    need(len(pages) == len(pages_root), 'duplicate page ids')
    states = {int(s.get('stateId')): s for s in flow.find('workflowActions')}
    need(sorted(states) == list(range(len(states))), 'state ids are not 0..n-1')
    globals_ = {v.get('name') for v in flow.find('globalVars')}
    functions = {f.get('name'): f for f in flow.find('functions')}
    outputs = {'$' + n for n, f in functions.items() if f.get('outputType')}
    column_names = {c for _, (p, cols, r) in tables.items() for _, c in cols}
    report = []

    def images_of(el):
        for k, v in el.attrib.items():
            if v.endswith('.png'):
                need(os.path.exists(os.path.join(OUT, v)), 'missing image ' + v)

    for el in pages_root.iter():
        images_of(el)
    for pid, page in pages.items():
        for k, v in page.attrib.items():
            if k in ('textProfile', 'textProfileAlter', 'headerProfile', 'footerProfile', 'itemProfile',
                     'expandedProfile', 'noneExpandedProfile'):
                need(v in profiles, 'page %s: profile %s missing' % (pid, v))
            if k in ('containerStyle', 'pageStyle', 'formStyle'):
                need(v in styles, 'page %s: style %s missing' % (pid, v))
            if k in ('displayField', 'valueField', 'rowValueField', 'imageField', 'checkedValue', 'parentField',
                     'hasChildField', 'subTitleField', 'displayFieldMain', 'displayFieldTranslate',
                     'columnTitleField', 'columnTextField', 'columnTableName', 'columnDataSourcePath'):
                need(v in column_names, 'page %s: column %s missing' % (pid, v))
        for c in page.iter('c'):
            need(c.get('position') is not None, 'page %s: command %s has no position' % (pid, c.get('id')))
            if c.get('style'):
                need(c.get('style') in styles, 'page %s: style %s missing' % (pid, c.get('style')))
        if page.tag == 'form':
            for e in page.find('elements') if page.find('elements') is not None else []:
                need(e.tag in FORM_ELEMENTS, 'form element ' + e.tag)
                need(e.tag == 'combobox' or e.get('caption') is not None, 'form element %s has no caption' % e.get('name'))
                if e.tag == 'textbox':
                    need(e.get('commandId') and e.get('language'), 'textbox %s needs commandId and language' % e.get('name'))
                if e.tag == 'combobox':
                    need(e.get('datasource') is not None, 'combobox %s needs a datasource attribute' % e.get('name'))
    for prof in profiles.values():
        for e in prof.iter():
            need(e.get('style') is None or e.get('style') in styles, 'profile style %s missing' % e.get('style'))
            # the profiles are shared; their variables are those of the module that writes profile.x
            if (e.get('text') or '').startswith('$') and os.path.exists(os.path.join(SRC, 'profile.xml')):
                need(e.get('text') in globals_, 'profile text %s is not a global' % e.get('text'))

    def walk_commands(seq, scope, state, page_type):
        for cmd in list(seq):
            tag = cmd.tag
            if tag == 'vars':
                continue
            need(tag in COMMANDS, 'state %s: unknown command %s' % (state, tag))
            report.append(tag)
            for k, v in cmd.attrib.items():
                if k == 'expression':  # infix over $variables and function(...) tokens (ExpressionParser)
                    for var in re.findall(r'\$[^-+*/^%()]+', v):
                        need(var in scope, 'state %s: expression %s: %s undefined' % (state, v, var))
                    for fn in re.findall(r'([A-Za-z_]\w*)\(', v):
                        need(fn in functions, 'state %s: expression function %s' % (state, fn))
                elif v.startswith('$'):
                    need(v in scope, 'state %s: %s %s=%s undefined' % (state, tag, k, v))
            if tag == 'goto':
                need(int(cmd.get('stateId')) in states, 'state %s: goto %s' % (state, cmd.get('stateId')))
            if tag == 'systemCommand':
                need(cmd.get('commandName') in SYSTEM, 'state %s: system command %s' % (state, cmd.get('commandName')))
                report.append('system:' + cmd.get('commandName'))
            if tag == 'pageCommand':
                need(cmd.get('page') == '$this' and page_type is not None, 'state %s: pageCommand outside a page' % state)
                name = cmd.get('commandName')
                need(name in COMMON_SIGNALS | PAGE_SIGNALS.get(page_type, set()),
                     'state %s: page %s has no page command %s' % (state, page_type, name))
            if tag == 'call':
                need(cmd.get('function') in functions, 'state %s: function %s' % (state, cmd.get('function')))
            if tag.startswith('dataSource') and cmd.get('fromDataSourceName') is not None:
                need(cmd.get('fromDataSourceName') in tables, 'state %s: table %s' % (state, cmd.get('fromDataSourceName')))
            if tag in ('dataSourceSelect', 'dataSourceInsert', 'dataSourceUpdate', 'dataSourceRowGetFieldValue'):
                for f in cmd.iter('field'):
                    need(f.get('name') in column_names, 'state %s: column %s' % (state, f.get('name')))
            for child in cmd:
                if child.tag == 'doCommand':
                    walk_commands(child, scope, state, page_type)
                elif child.tag == 'else':
                    walk_commands(child.find('doCommand'), scope, state, page_type)
                elif child.tag in ('outputParams', 'params', 'condition') or tag in ('setStringValue', 'xmlSetPath') \
                        or tag.startswith('dataSource'):
                    for e in child.iter():
                        for k, v in e.attrib.items():
                            if v.startswith('$') and not (child.tag == 'outputParams' and k == 'name'
                                                          and tag == 'call'):
                                need(v in scope, 'state %s: %s/%s %s=%s undefined' % (state, tag, e.tag, k, v))

    for f in functions.values():
        scope = globals_ | outputs | {p.get('name') for p in f.find('inputParams')}
        walk_commands(f.find('doCommand'), scope, 'function ' + f.get('name'), None)
    for sid, st in states.items():
        page = pages.get(st.get('pageId')) if st.tag == 'showPage' else None
        need(st.tag == 'action' or page is not None, 'state %d: page %s missing' % (sid, st.get('pageId')))
        scope = globals_ | outputs | {'$this'} | {v.get('name') for v in (st.find('vars') or [])}
        if st.find('doCommand') is not None:
            walk_commands(st.find('doCommand'), scope, sid, page.tag if page is not None else None)
        handled = set()
        for h in st.find('onCommands') if st.find('onCommands') is not None else []:
            handled.add(int(h.get('id')))
            walk_commands(h.find('doCommand'), scope, sid, page.tag)
        for h in st.find('onSignals') if st.find('onSignals') is not None else []:
            walk_commands(h.find('doCommand'), scope, sid, page.tag if page is not None else None)
        if page is not None:
            # a page resolves "$x" against its state's pageOutputParams only (PageController.initPage)
            page_scope = {p.get('name') for p in (st.find('pageOutputParams') or [])}
            for e in page.iter():
                for k, v in e.attrib.items():
                    if v.startswith('$'):
                        need(v in page_scope, 'page %s: %s=%s not in the pageOutputParams of state %d'
                             % (page.get('id'), k, v, sid))
            name = page.get('textProfile') if page.tag == 'form' else None
            for e in profiles[name].iter() if name in profiles else []:
                if (e.get('text') or '').startswith('$'):
                    need(e.get('text') in page_scope, 'profile %s: %s not handed to page %s' % (name, e.get('text'), page.get('id')))
            ids = {int(c.get('id')) for c in page.iter('c')} | {int(o.get('id')) for o in page.iter('option')}
            ids |= {int(e.get('itemCommandId')) for e in page.iter() if e.get('itemCommandId')}
            need(ids <= handled, 'state %d: commands without handler %s' % (sid, sorted(ids - handled)))
            if page.tag == 'splashPage':
                need(int(page.get('nextState')) in states, 'splash nextState')
    used_pages = {st.get('pageId') for st in states.values()}
    need(set(pages) <= used_pages, 'pages never shown: %s' % sorted(set(pages) - used_pages))

    for p in problems:
        print('PROBLEM:', p)
    print('tables:', ', '.join('%s(%d rows)' % (n, len(t[2])) for n, t in tables.items()),
          '| index keys:', ', '.join(sorted(index)))
    print('page types:', ', '.join(sorted({p.tag for p in pages_root})))
    print('commands run:', ', '.join(sorted({c for c in report if not c.startswith('system:')})))
    print('system commands:', ', '.join(sorted({c[7:] for c in report if c.startswith('system:')})))
    print('missing commands:', ', '.join(sorted(COMMANDS - set(report))))
    return not problems


if __name__ == '__main__':
    if '--check' in sys.argv:
        sys.exit(0 if check() else 1)
    main()
