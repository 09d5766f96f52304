# Data of the map guide module, read by make_module.py. The map itself (places, groups, routes, tiles) is in
# assets/ps, written by make_map.py, which the map pages read: the module has no tables.
TABLES = []
INDEXES = []
