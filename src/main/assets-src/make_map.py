#!/usr/bin/env python3
"""Writes the map of the map guide (bookmap.*) into src/main/assets: python3 make_map.py

Run by hand; its outputs are committed. Python 3 standard library only.
Readers (shared/gaps/bookmap.md section 5):
  ps/m.bin                  bookmap/data/MapData.load (read as the class path resource /assets/ps/m.bin), then
                            ColorTable, MapGroupList, Layout2, NodeTable, EdgeList in that order
  ps/f/L<level>/<r>_<c>.bin map tiles of each zoom level, row and column 1-based (MapView.loadVisibleTiles)
  The images (pins, the map's controls, the command wheel) are written by make_art.py.
Format: int = 4 bytes little-endian; str = int N + N x u16 LE (char + 1); bool = one byte (BinaryReader).
"""
import math
import os
import struct

from binfmt import i32, boolean, s, png

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets')

VERSION = 0          # 0: the menu with the route commands (MapCommands), and the group of the entrance doors
STEPS = 3            # zoom levels 1..3
CENTRE = (400, 300)  # the shrine, MapData.centerNode ("مرکز"); edges to an unknown node id end there

COLORS = [('lblZarih', 0xFFE0B000), ('lblPoints', 0xFF2060C0), ('lblDoor', 0xFF208040),
          ('lblMaleLine', 0xFF0000C0), ('lblFeMaleLine', 0xFFC00080), ('lblPublicLine', 0xFF008000),
          ('lblLinePoint', 0xFF404040), ('lblSelectedPoint', 0xFFFF0000), ('lblSelectedLine', 0xFFFF4000)]

# (groupId, name, zoom levels it shows at); MapData.version 0 adds group 0, the entrance doors, itself
GROUPS = [(1, 'صحن ها', [1, 2, 3]),
          (2, 'رواق ها', [2, 3]),
          (3, 'خدمات زائران', [3])]

# zoom levels: the last one is the full map (Region.ratio = level width / width of the last level)
TILE = 100
LEVELS = [(200, 150), (400, 300), (800, 600)]

# nodes: (id, kind, x, y, groupId, title, label, tooltip); kind 0/2 place, 1 door, 3 route point (no zone)
NODES = [
    (1, 1, 100, 300, 0, 'باب الرضا', 'باب الرضا', 'درب غربی'),
    (2, 1, 700, 300, 0, 'باب الجواد', 'باب الجواد', 'درب شرقی'),
    (3, 0, 250, 80, 1, 'صحن انقلاب', 'صحن انقلاب', 'صحن شمال غربی'),
    (4, 0, 550, 80, 1, 'صحن آزادی', 'صحن آزادی', 'صحن شمال شرقی'),
    (5, 2, 550, 450, 1, 'صحن جمهوری', 'صحن جمهوری', 'صحن جنوب شرقی'),
    (6, 0, 250, 450, 2, 'رواق امام خمینی', 'رواق امام خمینی', 'رواق جنوب غربی'),
    (7, 0, 400, 500, 2, 'رواق دارالحجه', 'رواق دارالحجه', 'رواق جنوبی'),
    (8, 0, 150, 500, 3, 'دفتر اطلاعات', 'دفتر اطلاعات', 'پاسخ به پرسش زائران'),
    (9, 0, 650, 500, 3, 'درمانگاه', 'درمانگاه', 'کمک‌های اولیه'),
    (10, 3, 400, 60, None, None, None, None),
    (11, 3, 400, 400, None, None, None, None),
]

PUBLIC, MEN, WOMEN = 0, 1, 2   # Edge.KIND_B = men, KIND_C = women, any other = public
# edges: (from, to, id, kind, label); node 0 is not in the table: it is the centre
EDGES = [
    (1, 3, 1, PUBLIC, 'از باب الرضا به صحن انقلاب'),
    (3, 10, 2, PUBLIC, 'از صحن انقلاب به گذر شمالی'),
    (10, 4, 3, PUBLIC, 'از گذر شمالی به صحن آزادی'),
    (4, 2, 4, PUBLIC, 'از صحن آزادی به باب الجواد'),
    (10, 0, 5, PUBLIC, 'از گذر شمالی به حرم'),
    (0, 11, 6, PUBLIC, 'از حرم به گذر جنوبی'),
    (11, 7, 7, PUBLIC, 'از گذر جنوبی به رواق دارالحجه'),
    (3, 6, 8, PUBLIC, 'از صحن انقلاب به رواق امام خمینی'),
    (6, 7, 9, PUBLIC, 'از رواق امام خمینی به رواق دارالحجه'),
    (8, 6, 10, PUBLIC, 'از دفتر اطلاعات به رواق امام خمینی'),
    (9, 5, 11, PUBLIC, 'از درمانگاه به صحن جمهوری'),
    (9, 2, 12, PUBLIC, 'از درمانگاه به باب الجواد'),
    (1, 11, 13, MEN, 'راهروی آقایان از باب الرضا به گذر جنوبی'),
    (11, 2, 14, MEN, 'راهروی آقایان از گذر جنوبی به باب الجواد'),
    (1, 6, 15, WOMEN, 'راهروی بانوان از باب الرضا به رواق امام خمینی'),
    (7, 5, 16, WOMEN, 'راهروی بانوان از رواق دارالحجه به صحن جمهوری'),
    (5, 2, 17, WOMEN, 'راهروی بانوان از صحن جمهوری به باب الجواد'),
]

TILE_COLORS = [(0xF0, 0xE8, 0xD8, 0xFF), (0xE8, 0xE0, 0xD0, 0xFF), (0xE0, 0xD8, 0xC8, 0xFF)]


def m_bin():
    out = bytearray(i32(VERSION) + s('راهنمای حرم') + i32(STEPS))
    out += i32(CENTRE[0]) + i32(CENTRE[1]) + boolean(True) + i32(1) + boolean(True)
    out += s('36.2878') + s('59.6157') + s('0.0020') + s('0.0015')
    out += i32(len(COLORS))
    for key, argb in COLORS:
        out += s(key) + struct.pack('<I', argb)
    out += i32(len(GROUPS))
    for gid, name, steps in GROUPS:
        out += i32(gid) + s(name) + i32(len(steps)) + b''.join(i32(v) for v in steps)
    out += i32(len(LEVELS))
    for n, (w, h) in enumerate(LEVELS):
        rows, cols = math.ceil(h / TILE), math.ceil(w / TILE)
        out += s('L%d' % (n + 1)) + i32(n + 1) + i32(TILE) + i32(TILE) + i32(w) + i32(h)
        out += i32(TILE) + i32(TILE) + i32(rows) + i32(cols)
        for r in range(rows):
            for c in range(cols):
                out += i32(min(TILE, w - c * TILE)) + i32(min(TILE, h - r * TILE))
    out += i32(len(NODES))
    for nid, kind, x, y, gid, title, label, tooltip in NODES:
        out += i32(nid) + i32(kind) + i32(x) + i32(y)
        if kind != 3:
            out += i32(gid) + s(title) + s(label) + s('') + s(tooltip)
    out += i32(len(EDGES))
    for a, b, eid, kind, label in EDGES:
        out += i32(a) + i32(b) + i32(eid) + i32(kind) + s(label)
    return bytes(out)


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def shortest(a, b, kind):
    """The route EdgeList.findRoute gives: public edges, plus the edges of the men (1) or the women (2)."""
    pos = {n[0]: (n[2], n[3]) for n in NODES}
    pos[0] = CENTRE
    dist, prev, todo = {a: 0.0}, {}, {a}
    while todo:
        n = min(todo, key=dist.get)
        todo.discard(n)
        for x, y, _, k, _ in EDGES:
            if k != PUBLIC and k != kind:
                continue
            for p, q in ((x, y), (y, x)):
                if p == n:
                    d = dist[n] + math.dist(pos[p], pos[q])
                    if d < dist.get(q, math.inf):
                        dist[q], prev[q] = d, n
                        todo.add(q)
    path, n = [b], b
    while n != a:
        n = prev[n]
        path.append(n)
    return path[::-1], dist[b]


def main():
    write('ps/m.bin', m_bin())
    for n, (w, h) in enumerate(LEVELS):
        for r in range(math.ceil(h / TILE)):
            for c in range(math.ceil(w / TILE)):
                write('ps/f/L%d/%d_%d.bin' % (n + 1, r + 1, c + 1),
                      png(min(TILE, w - c * TILE), min(TILE, h - r * TILE), TILE_COLORS[n]))
    for kind, name in ((PUBLIC, 'public'), (MEN, 'men'), (WOMEN, 'women')):
        path, length = shortest(1, 2, kind)
        print('%-6s route 1 -> 2: %s (%.1f)' % (name, path, length))


if __name__ == '__main__':
    main()
