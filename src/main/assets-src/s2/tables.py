# Data of the Islamic tools module, read by make_module.py (S, I, B are its column types).
# "events": the calendar's occasions by solar Hijri day and month (CalendarEventManager reads day, month, events);
# the rows are make_islamic.py's EVENTS.
import os as _os
import sys as _sys
_sys.path.insert(0, _os.path.dirname(SRC))
from make_islamic import EVENTS as _EVENTS

# "cities": the Qibla page's other cities, with their latitude and longitude (the Qibla finder's lat, lng).
TABLES = [
    ('events', True, [(I, 'day'), (I, 'month'), (S, 'events')], [(d, m, text) for m, d, text in _EVENTS]),
    ('cities', True, [(S, 'title'), (S, 'lat'), (S, 'lng')],
     [('مشهد', '36.2972', '59.6067'), ('تهران', '35.6892', '51.3890'), ('اصفهان', '32.6546', '51.6680'),
      ('تبریز', '38.0800', '46.2919'), ('شیراز', '29.5918', '52.5837')]),
]
INDEXES = []
