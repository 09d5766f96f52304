# Data of the widget module, read by make_module.py: the module only downloads the widget's text, it has no tables.
TABLES = []
INDEXES = []
