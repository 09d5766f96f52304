#!/usr/bin/env python3
"""Holds the calendar's occasions of the Islamic tools.

- EVENTS: the calendar's occasions, the rows of the "events" table (day, month, events) of the Islamic tools
  module (s2/tables.py, written by make_module.py 2), as CalendarEventManager reads them from the data source
  the module selects (CalendarPage2 extra "events").
The images of the Islamic tools are written by make_art.py, the prayer time table cal/ptt<n>.bin by make_assets.py.
"""

# official holidays and occasions fixed in the solar Hijri calendar: (month, day, text)
EVENTS = [
    (1, 1, 'عید نوروز'),
    (1, 2, 'عید نوروز'),
    (1, 3, 'عید نوروز'),
    (1, 4, 'عید نوروز'),
    (1, 12, 'روز جمهوری اسلامی'),
    (1, 13, 'روز طبیعت'),
    (3, 14, 'رحلت امام خمینی'),
    (3, 15, 'قیام ۱۵ خرداد'),
    (11, 22, 'پیروزی انقلاب اسلامی'),
    (12, 29, 'روز ملی شدن صنعت نفت'),
]
