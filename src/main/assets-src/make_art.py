#!/usr/bin/env python3
"""Writes the stand-in images of the app into src/main/assets: python3 make_art.py

Run by hand; its outputs are committed. Python 3 standard library only.
The project has no pictures: each image that the code loads is one solid shape of one colour on a clear ground
(SHAPES), in the size and proportions that its readers need, and in colours that tell neighbours and a control's
states apart. The .jpg names hold PNG data (BitmapFactory reads either), except zekr_bg.jpg, one light grey.
Also the icons of the update server's groups (stubs/update-server/services/groups/<id>.png).
The map's tiles are written by make_map.py.
"""
import math
import os
import struct

from binfmt import png

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets')
GROUP_ICONS = os.path.join(HERE, '..', '..', '..', 'stubs', 'update-server', 'services', 'groups')


def rgb(v, alpha=0xFF):
    return (v >> 16, (v >> 8) & 0xFF, v & 0xFF, alpha)


def rounded(x, y, w, h, m):
    """Inside the rectangle inset by m, whose corners are rounded by a fifth of the shorter side."""
    r = min(w, h) / 5
    return math.hypot(max(0, abs(x - w / 2) - (w / 2 - m - r)), max(0, abs(y - h / 2) - (h / 2 - m - r))) <= r


# shape -> pixel test on (x, y, width, height, margin); 'fill' covers the whole image
SHAPES = {
    'round': rounded,
    'disc': lambda x, y, w, h, m: ((x - w / 2) / (w / 2 - m)) ** 2 + ((y - h / 2) / (h / 2 - m)) ** 2 <= 1,
    'square': lambda x, y, w, h, m: w / 4 <= x <= w * 3 / 4 and h / 4 <= y <= h * 3 / 4,
    'left': lambda x, y, w, h, m: m <= x <= w - m and abs(y - h / 2) <= (x - m) / (w - 2 * m) * (h / 2 - m),
    'right': lambda x, y, w, h, m: m <= x <= w - m and abs(y - h / 2) <= (w - m - x) / (w - 2 * m) * (h / 2 - m),
    'up': lambda x, y, w, h, m: m <= y <= h - m and abs(x - w / 2) <= (y - m) / (h - 2 * m) * (w / 2 - m),
    'down': lambda x, y, w, h, m: m <= y <= h - m and abs(x - w / 2) <= (h - m - y) / (h - 2 * m) * (w / 2 - m),
}

# main-menu groups (make_assets.GROUPS, the update server's groups.txt): group id -> colour
GROUP_COLORS = {1: 0x00897B, 2: 0x3949AB, 3: 0xEF6C00, 4: 0x8E24AA, 5: 0xD81B60}
# services (make_assets.SERVICES): module id -> colour of its icon s/i/<id>.bon
SERVICE_COLORS = {1: 0x2E5A88, 2: 0x00695C, 3: 0x5A2E88, 4: 0x885A2E, 5: 0x882E5A, 6: 0x2E885A, 7: 0x2E7D88,
                  10: 0xC62828}

IMAGES = {  # asset name -> (width, height, shape, rgba)
    # layout/MenuItem2 (main grid, AdvanceMenu, metro, LibraryMenu), TableMenuLayout; CycleMenuBuilder shows
    # <icon>_hi.png on the wheel and <icon>.png for the selected group
    'mba/iu.png': (64, 64, 'disc', rgb(0x43A047)),         # IconRowAdapter: update
    'mba/ie.png': (64, 64, 'disc', rgb(0xE53935)),         # IconRowAdapter: exit
    'mba/circle.png': (256, 256, 'disc', rgb(0x6F8AA0)),   # CycleMenuBuilder: the wheel under the labels
    'mnu1_bg.png': (256, 256, 'fill', rgb(0xF5F5F5)),      # CycleMenuAbsoluteLayout, drawn past its right edge
    'widget.png': (64, 64, 'round', rgb(0x00796B)),        # MainWidgetProvider
    # PocketAdapter: the gallery cell takes its proportions from the pocket
    'pocket_left.png': (64, 64, 'round', rgb(0xFFE0B2)),
    'pocket_right.png': (64, 64, 'round', rgb(0xC8E6C9)),
    'pocket_blocker.png': (64, 64, 'fill', rgb(0xDDDDDD)),
    'checked.png': (64, 64, 'fill', rgb(0xDDDDDD)),        # sama MenuItem2: line galleries
    # FormBuilder's login page: the page, the box behind the fields, the enter button
    'background_Login.jpg': (64, 64, 'fill', rgb(0xB0BEC5)),
    'login-box.png': (64, 64, 'round', rgb(0xFAFAFA)),
    'btn.png': (64, 32, 'round', rgb(0x90CAF9)),
    # sama/framework/player/PlayerControls
    'playback_prev.png': (32, 32, 'left', rgb(0x546E7A)),
    'playback_next_icon.png': (32, 32, 'right', rgb(0x546E7A)),
    'button_black_play.png': (32, 32, 'right', rgb(0x2E7D32)),
    'button_black_pause.png': (32, 32, 'square', rgb(0xEF6C00)),
    'button_sound.png': (32, 32, 'disc', rgb(0x1E88E5)),
    'button_sound_click.png': (32, 32, 'round', rgb(0x0D47A1)),
    # pages/QiblaView: the dial under the arrow
    'qibla_face.png': (64, 64, 'disc', rgb(0xE0F2F1)),
    'qibla_arrow.png': (16, 64, 'fill', rgb(0x00695C)),
    # pages/ZekrCounter: the buttons, and the frame behind the count
    'zekr_plus_counter.png': (32, 32, 'disc', rgb(0x2E7D32)),
    'zekr_save_count.png': (32, 32, 'round', rgb(0x1565C0)),
    'zekr_referesh_count.png': (32, 32, 'round', rgb(0xBF360C)),
    'zekr_count_text.png': (32, 32, 'round', rgb(0xFFF8E1)),
    # books/ShowCover
    'co_ha.jpg': (48, 64, 'round', rgb(0x6D4C41)),
    'co_na.jpg': (48, 64, 'round', rgb(0x2E7D32)),
    'co_sa.jpg': (48, 64, 'round', rgb(0x1565C0)),
    'co_qu.jpg': (48, 64, 'round', rgb(0x00695C)),
    # bookmap MapView.loadImages: the zoom level (one per level), its slider, the pointer, the place's balloon
    'map/1x.png': (20, 20, 'round', rgb(0x90CAF9)),
    'map/2x.png': (20, 20, 'round', rgb(0x42A5F5)),
    'map/3x.png': (20, 20, 'round', rgb(0x1565C0)),
    'map/4x.png': (20, 20, 'round', rgb(0x0D47A1)),
    'map/frontScroll.png': (20, 140, 'fill', rgb(0x808080, 0xC0)),
    'map/ball.png': (20, 20, 'fill', rgb(0xFFFFFF)),
    'map/cursor.png': (20, 20, 'fill', rgb(0xFF0000)),
    'map/select2.png': (32, 32, 'fill', rgb(0xFF4000, 0x80)),
    'map/modal.png': (200, 100, 'fill', rgb(0xFFFFF0, 0xE0)),
    'map/left.png': (30, 30, 'left', rgb(0x606060)),
    'map/right.png': (30, 30, 'right', rgb(0x606060)),
    'map/top.png': (30, 30, 'up', rgb(0x606060)),
    'map/down.png': (30, 30, 'down', rgb(0x606060)),
    'map/frontBack.png': (40, 40, 'fill', rgb(0x303030)),
    'map/frontRight.png': (60, 40, 'fill', rgb(0x303030)),
    'map/frontMidle.png': (80, 60, 'fill', rgb(0x404040)),
    'back.png': (240, 320, 'fill', rgb(0x000000)),         # NotFitPage
    # MapCommands.loadIcons: the wheel's centre and header strip of 13 frames of 40 x 80 (drawHeader, offsets -6..6)
    'menu/com.bin': (240, 120, 'fill', rgb(0x204060)),
    'menu/ha.bin': (520, 80, 'fill', rgb(0x604020)),
    # MapView pins: door (MapData.isRotated), centre (MapData.hasBorder); <pin>_17, _34 list icons
    'ps/im/d.bin': (14, 26, 'fill', rgb(0x208040)),
    'ps/im/d_17.bin': (17, 17, 'fill', rgb(0x208040)),
    'ps/im/d_34.bin': (34, 34, 'fill', rgb(0x208040)),
    'ps/im/z.bin': (20, 30, 'fill', rgb(0xE0B000)),
    # the modules' images (s<id>/pages.xml, s1/tables.py items, s1/profile.xml text search)
    's/s1/img/icon.png': (48, 48, 'fill', rgb(0x2E5A88)),
    's/s1/img/splash.png': (240, 320, 'disc', rgb(0x2E5A88)),
    's/s1/img/photo.png': (320, 240, 'fill', rgb(0xC8D8E8)),
    's/s1/img/check.png': (24, 24, 'fill', rgb(0x30A030)),
    's/s1/img/a.png': (96, 96, 'fill', rgb(0xF0C0C0)),
    's/s1/img/b.png': (96, 96, 'fill', rgb(0xC0F0C0)),
    's/s1/img/c.png': (96, 96, 'fill', rgb(0xC0C0F0)),
    's/s2/img/icon.png': (48, 48, 'fill', rgb(0x00695C)),
    's/s3/img/icon.png': (48, 48, 'fill', rgb(0x5A2E88)),
    's/s3/img/photo.png': (160, 120, 'fill', rgb(0xD8C8E8)),
    's/s4/img/icon.png': (48, 48, 'fill', rgb(0x885A2E)),
    's/s5/img/icon.png': (48, 48, 'fill', rgb(0xF8BBD0)),   # HeaderMenuBuilder: behind its command's text
    's/s6/img/icon.png': (48, 48, 'fill', rgb(0x2E885A)),
    's/s7/img/icon.png': (48, 48, 'fill', rgb(0x2E885A)),
    's/s9/img/icon.png': (48, 48, 'fill', rgb(0x1B5E20)),
}
for gid, color in GROUP_COLORS.items():
    IMAGES['mba/i%d.png' % gid] = (64, 64, 'round', rgb(color))
for gid, color in ((1, 0x80CBC4), (2, 0x9FA8DA), (3, 0xFFB74D), (4, 0xCE93D8)):
    IMAGES['mba/i%d_hi.png' % gid] = (64, 64, 'disc', rgb(color))
# TableMenuLayout's other tiles
for n, color in ((0, 0x546E7A), (16, 0xC0CA33), (17, 0x00ACC1), (18, 0x6D4C41), (19, 0xF4511E), (20, 0x5E35B1),
                 (21, 0x7CB342), (22, 0xFFB300)):
    IMAGES['mba/i%d.png' % n] = (64, 64, 'round', rgb(color))
for sid, color in SERVICE_COLORS.items():
    IMAGES['s/i/%d.bon' % sid] = (64, 64, 'round', rgb(color))   # exir Element.getImage
for n in range(9):  # MapCommands: the wheel's icons, one per command of the version-0 menu
    IMAGES['menu/%d.bin' % n] = (32, 32, 'fill', (0x20 + 20 * n, 0x60, 0xA0, 0xFF))
for gid, color in ((0, 0x208040), (1, 0x2060C0), (2, 0x8020C0), (3, 0xC04020)):  # make_map.GROUPS
    IMAGES['ps/i/%d.bin' % gid] = (14, 26, 'fill', rgb(color))
    IMAGES['ps/i/%d_17.bin' % gid] = (17, 17, 'fill', rgb(color))
    IMAGES['ps/i/%d_34.bin' % gid] = (34, 34, 'fill', rgb(color))


def image(width, height, shape, rgba):
    if shape == 'fill':
        return png(width, height, rgba)
    test, margin = SHAPES[shape], max(1, min(width, height) // 16)
    return png(width, height, rgba, lambda x, y: test(x, y, width, height, margin))


def jpeg_grey(width, height, level=0xEE):
    """A baseline JPEG of one grey level: the first 8x8 block codes the DC difference of that level, the others 0."""
    def segment(marker, data):
        return b'\xff' + bytes((marker,)) + struct.pack('>H', len(data) + 2) + data
    dqt = segment(0xDB, b'\x00' + b'\x01' * 64)
    sof = segment(0xC0, b'\x08' + struct.pack('>HH', height, width) + b'\x01' + b'\x01\x11\x00')
    dc_codes = bytes((0, 2) + (0,) * 14) + b'\x00\x0a'    # "00": difference 0, "01": a 10-bit difference
    ac_code = bytes((1,) + (0,) * 15) + b'\x00'           # a single code of length 1 ("0"): end of block
    dht = segment(0xC4, b'\x00' + dc_codes + b'\x10' + ac_code)
    sos = segment(0xDA, b'\x01' + b'\x01\x00' + b'\x00\x3f\x00')
    blocks = ((width + 7) // 8) * ((height + 7) // 8)
    bits = '01' + format((level - 128) * 8, '010b') + '0' + '000' * (blocks - 1)
    bits += '1' * (-len(bits) % 8)
    scan = bytes(int(bits[k:k + 8], 2) for k in range(0, len(bits), 8))
    return b'\xff\xd8' + dqt + sof + dht + sos + scan + b'\xff\xd9'


def write(path, data):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    for name, spec in IMAGES.items():
        write(os.path.join(OUT, name), image(*spec))
    write(os.path.join(OUT, 'zekr_bg.jpg'), jpeg_grey(64, 64))   # pages/ZekrCounter: the page
    for gid in GROUP_COLORS:   # the update server's groups have the main menu's icons
        write(os.path.join(GROUP_ICONS, '%d.png' % gid), image(*IMAGES['mba/i%d.png' % gid]))


if __name__ == '__main__':
    main()
