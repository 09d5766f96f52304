"""The encodings of the app's binary data, shared by the make_*.py scripts (Python 3 standard library).

str: u32 LE char count, then u16 LE (char + 1) each; i32/i64 little-endian; bool one byte;
packed text (PathCodec): u32 LE char count N, then N x (lo, hi) bytes; char k = hi*256 + lo - 1 (k even) or + 1 (k odd).
"""
import struct
import zlib


def i32(v):
    return struct.pack('<I', v & 0xFFFFFFFF)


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


def png(width, height, rgba, inside=None):
    """An RGBA PNG of one colour; with inside(x, y), only the pixels whose centre it takes, the others clear."""
    if inside is None:
        raw = (b'\x00' + bytes(rgba) * width) * height
    else:
        raw = b''.join(b'\x00' + b''.join(bytes(rgba) if inside(x + 0.5, y + 0.5) else b'\x00' * 4
                                           for x in range(width)) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))
