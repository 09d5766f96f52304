#!/usr/bin/env python3
"""Writes the book assets of the app into src/main/assets.

Run by hand (python3 make_books.py); its outputs are committed.
The texts are the UTF-8 files under books/ beside this script, one part a file:
  books/hafez/<n>.txt          -> c/ha/<n>.bin          (HafezBook, HafezSearcher)
  books/nahj/<section>/<n>.txt -> c/na/<section>/<n>.bin (NahjBook, NahjContentSearcher; 0 sermons, 1 letters, 2 sayings)
  books/sahife/0/<n>.txt       -> c/sa/0/<n>.bin        (SahifeBook, SahifeSearcher: the Arabic prayer)
  books/sahife/f/<n>.txt       -> c/sa/f/<n + 84>.c     (SahifeSearcher.readTranslationPage: its Persian translation)
Each file is written as utils/ChapterReader.readString reads it: the character count as
4 bytes little-endian, then each character as 2 bytes little-endian holding its code + 1.
The book covers of books/ShowCover.java are written by make_art.py.
"""
import os
import struct

HERE = os.path.dirname(os.path.abspath(__file__))
SRC = os.path.join(HERE, 'books')
OUT = os.path.join(HERE, '..', 'assets')

TRANSLATION_OFFSET = 84      # SahifeSearcher.readTranslationPage: "/assets/c/sa/f/" + (pageId + 84) + ".c"

# (source directory under books/, target directory under assets/, target name of part n, extension)
BOOKS = [
    ('hafez', 'c/ha', lambda n: n, '.bin'),
    ('nahj/0', 'c/na/0', lambda n: n, '.bin'),
    ('nahj/1', 'c/na/1', lambda n: n, '.bin'),
    ('nahj/2', 'c/na/2', lambda n: n, '.bin'),
    ('sahife/0', 'c/sa/0', lambda n: n, '.bin'),
    ('sahife/f', 'c/sa/f', lambda n: n + TRANSLATION_OFFSET, '.c'),
]


def chapter_bytes(text):
    data = bytearray(struct.pack('<I', len(text)))
    for c in text:
        code = ord(c) + 1
        if code > 0xffff:
            raise ValueError('character outside the 16-bit range: %r' % c)
        data += struct.pack('<H', code)
    return bytes(data)


def read_text(path):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    return text.replace('\r\n', '\n').strip('\n\ufeff')


def write(rel, data):
    path = os.path.join(OUT, rel)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


def main():
    for src, target, name, ext in BOOKS:
        folder = os.path.join(SRC, src)
        numbers = sorted(int(f[:-4]) for f in os.listdir(folder) if f.endswith('.txt'))
        # the readers count the parts from 1 until the first missing one
        if numbers != list(range(1, len(numbers) + 1)):
            raise SystemExit('%s: parts must be numbered 1..n, found %s' % (folder, numbers))
        for n in numbers:
            write('%s/%d%s' % (target, name(n), ext), chapter_bytes(read_text(os.path.join(folder, '%d.txt' % n))))
        print('%s: %d parts' % (target, len(numbers)))


if __name__ == '__main__':
    main()
