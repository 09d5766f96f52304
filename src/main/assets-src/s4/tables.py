# Data of the books module, read by make_module.py. The books' texts are assets of their own (c/, written by
# make_books.py), which the book pages read: the module has no tables.
TABLES = []
INDEXES = []
IMAGES = {  # name -> (width, height, rgba)
    'icon.png': (48, 48, (0x88, 0x5A, 0x2E, 0xFF)),
}
