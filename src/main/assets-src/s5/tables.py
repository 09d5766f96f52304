# Data of the media module (service 5), read by make_module.py (S, I, B are its column types).
# ---- data tables: (name, ext, columns [(type, name)], rows) ----
# colors: the radio list (title shown, code returned); months: the wheel (right wheel = title, left wheel =
# 1..days of the chosen row); sales: the chart (x title and value, y title and value); tracks: the drag-sort list.
TABLES = [
    ('colors', False, [(S, 'title'), (I, 'code')],
     [('قرمز', 11), ('سبز', 12), ('آبی', 13), ('زرد', 14)]),
    ('months', False, [(S, 'title'), (I, 'days')],
     [('فروردین', 31), ('اردیبهشت', 31), ('مهر', 30), ('اسفند', 29)]),
    ('sales', False, [(S, 'xTitle'), (I, 'x'), (S, 'yTitle'), (I, 'y')],
     [('بهار', 1, '10', 10), ('تابستان', 2, '25', 25), ('پاییز', 3, '15', 15), ('زمستان', 4, '30', 30)]),
    ('tracks', False, [(S, 'title'), (I, 'code')],
     [('آوای یک', 1), ('آوای دو', 2), ('آوای سه', 3)]),
]
# .idx keys: (table, column, type) - type 1: (value, offset) per row; type 2: (value, offset, count) per run
INDEXES = [('colors', 'code', 1), ('tracks', 'code', 1)]

