#!/usr/bin/env python3
"""Writes the images of the Islamic tools into src/main/assets, and holds the calendar's occasions.

Run by hand (python3 make_islamic.py); its outputs are committed.
- EVENTS: the calendar's occasions, the rows of the "events" table (day, month, events) of the Islamic tools
  module (s2/tables.py, written by make_module.py 2), as CalendarEventManager reads them from the data source
  the module selects (CalendarPage2 extra "events").
- qibla_arrow.png, qibla_face.png (pages/QiblaView.java) and zekr_bg.jpg, zekr_plus_counter.png,
  zekr_save_count.png, zekr_referesh_count.png, zekr_count_text.png (pages/ZekrCounter.java): blank placeholders.
The prayer time table cal/ptt<n>.bin is written by make_assets.py.
"""
import os
import struct

from binfmt import png

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets')

# official holidays and occasions fixed in the solar Hijri calendar: (month, day, text)
EVENTS = [
    (1, 1, 'عید نوروز'),
    (1, 2, 'عید نوروز'),
    (1, 3, 'عید نوروز'),
    (1, 4, 'عید نوروز'),
    (1, 12, 'روز جمهوری اسلامی'),
    (1, 13, 'روز طبیعت'),
    (3, 14, 'رحلت امام خمینی'),
    (3, 15, 'قیام ۱۵ خرداد'),
    (11, 22, 'پیروزی انقلاب اسلامی'),
    (12, 29, 'روز ملی شدن صنعت نفت'),
]


# ---- blank placeholder images ----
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


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    write('qibla_face.png', png(64, 64, (0xEE, 0xEE, 0xEE, 0xFF)))
    write('qibla_arrow.png', png(16, 64, (0x00, 0x69, 0x5C, 0xFF)))
    write('zekr_bg.jpg', jpeg_grey(64, 64))
    for name in ('zekr_plus_counter.png', 'zekr_save_count.png', 'zekr_referesh_count.png', 'zekr_count_text.png'):
        write(name, png(32, 32, (0xDD, 0xDD, 0xDD, 0xFF)))


if __name__ == '__main__':
    main()
