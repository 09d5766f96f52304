# Data of the device tools module (service 3), read by make_module.py.
# calls: the log that the saveDataSource system command writes back (a selected row is saved once more).
TABLES = [
    ('calls', False, [(S, 'title'), (S, 'phone')], [('پشتیبانی', '09120000000')]),
]
INDEXES = []
