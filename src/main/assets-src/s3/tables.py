# Data of the device tools module (service 3), read by make_module.py.
# calls: the log that the saveDataSource system command writes back (a selected row is saved once more).
TABLES = [
    ('calls', False, [(S, 'title'), (S, 'phone')], [('پشتیبانی', '09120000000')]),
]
INDEXES = []
IMAGES = {  # name -> (width, height, rgba)
    'icon.png': (48, 48, (0x5A, 0x2E, 0x88, 0xFF)),
    'photo.png': (160, 120, (0xD8, 0xC8, 0xE8, 0xFF)),
}
