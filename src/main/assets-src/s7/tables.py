# Data of the city places module, read by make_module.py. The places themselves are in the app's own
# database (assets/citydb, written by make_citydb.py), which the city pages read: the module has no tables.
TABLES = []
INDEXES = []
IMAGES = {  # name -> (width, height, rgba)
    'icon.png': (48, 48, (0x2E, 0x88, 0x5A, 0xFF)),
}
