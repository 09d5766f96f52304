# Data of the city places module, read by make_module.py. The places themselves are in the app's own
# database (assets/citydb, written by make_citydb.py), which the city pages read: the module has no tables.
TABLES = []
INDEXES = []
