# Data of the books module, read by make_module.py. The books' texts are assets of their own (c/, written by
# make_books.py), which the book pages read: the module has no tables.
TABLES = []
INDEXES = []
