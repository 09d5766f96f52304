#!/usr/bin/env python3
"""Writes the binary assets of the app into src/main/assets.

Run by hand (python3 make_assets.py [--style N]); its outputs are committed.
Formats follow the readers: database/PortalDao.java (s/s1.bin, s/d.bin, portal DB),
layout/MenuItem2.java, layout/ConfigReader.java, layout/ItemStyle.java,
exir/config/Language.java (s/L.bin), utils/calendar/PrayerTimeTable.java (cal/ptt<n>.bin),
exir/cache/SqliteStore.java (global.x).
"""
import argparse
import math
import os
import shutil
import sqlite3

from binfmt import i32, boolean, s

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets')

PACKAGE = 'com.ralvivik.mobile.portal'
VERSION_NAME = '1.0'
BUILD_LABEL = '1.0'          # s1.bin "password": shown on the splash, kept in settings.buildDate
SPLASH_DELAY_MS = 1000       # s1.bin "requestCode"
PAGE_INDEX = 0               # s1.bin "pageIndex": cal/ptt<PAGE_INDEX>.bin
FONT_NAME = 'BYekan.ttf'     # ConfigReader footerText: fonts/<FONT_NAME>
NEWS_ASSET = 'news.txt'      # s1.bin "dataPath" (settings.marqueeNewsUrl)
NEWS_TEXT = 'به پرتال خوش آمدید. برای دیدن خدمات یک گروه را انتخاب کنید.'

# FirstPage.showMenu (AppConfig.selectedIndex): 0 grid, 1 list, 2 buttons,
# 3 AdvanceMenu, 4 AdvanceMenuController (metro), 5 CycleMenuBuilder,
# 6 LibraryMenu, 7 TableMenuLayout
DEFAULT_STYLE = 0

# menu groups: (id, title, sectionId = metro tile place, parentId)
# metro (AdvanceMenuController) lists the groups of parent 0; sectionId 2 = large tile, 1 = half tile.
# The first group holds several services: AdvanceMenu and LibraryMenu open the first group at once.
GROUPS = [
    (1, 'ابزارها', 2, 0),
    (2, 'نمونه', 1, 0),
    (3, 'کتاب و رسانه', 1, 0),
    (4, 'خدمات', 2, 0),
]

# bundled services: (serverId = module id, showPlace = group id, description, info)
# module files: s/s<id>/p<id>.x, w<id>.x, d<id>.x (ServiceItem.createService)
SERVICES = [
    (2, 1, 'ابزار اسلامی', 'قبله، اوقات شرعی، تقویم و ذکر'),
    (3, 1, 'ابزار گوشی', 'پیامک، تماس، مکان و ابزارک'),
    (1, 2, 'خدمت نمونه', 'یک خدمت ساده'),
    (4, 3, 'کتاب‌ها', 'حافظ، نهج البلاغه و صحیفه'),
    (5, 3, 'رسانه', 'صدا، فیلم و نمودار'),
    (6, 4, 'خدمات آنلاین', 'درخواست وب و ورود'),
    (7, 4, 'اماکن شهر', 'جستجوی اماکن'),
    (10, 4, 'راهنمای نقشه', 'نقشه، مکان‌ها و مسیریابی'),
]
SERVICE_CONTENT_TYPE = 3     # ServiceItem mode 3: module files named by path
SERVICE_TYPE = 2
SERVICE_VERSION = '1'

LANGUAGES = [('فارسی', True), ('English', False)]   # (name, right-to-left)
STRINGS = {
    'OK': ('تایید', 'OK'),
    'MSG_WAIT_FOR_SERVER': ('در حال ارتباط با سرور', 'Connecting to the server'),
    'MSG_ERROR_IN_CONNECTION': ('خطای اتصال به شبکه', 'Network connection error'),
    'MSG_IN_DOWNLOAD': ('در حال دانلود فایل', 'Downloading the file'),
    'PLEASE_SELECT_SEARCH_MESSAGE': ('عبارت جستجو را وارد کنید', 'Enter a search phrase'),
    'MINIMUM_SEARCH_MESSAGE': ('حداقل دو حرف وارد کنید', 'Enter at least two letters'),
    'SEARCH_SENSITIVE_TITLE': ('جستجوی دقیق', 'Exact search'),
    'SEARCH_DETAILS_TITLE': ('جستجو در متن', 'Search in the text'),
    'SEARCH_IN_TITLE': ('جستجو در عنوان', 'Search in titles'),
    'LAST_SEARCH_TITLE': ('جستجوهای اخیر', 'Recent searches'),
    'NOT_FOUND': ('یافت نشد', 'Not found'),
}

# prayer times: Mashhad, Iran standard time, Tehran method (fajr 17.7, maghrib 4.5 degrees)
CITY = 'مشهد'
LATITUDE, LONGITUDE, TIMEZONE = 36.2972, 59.6067, 3.5
FAJR_ANGLE, MAGHRIB_ANGLE, ISHA_ANGLE = 17.7, 4.5, 14.0

FONT_SOURCE = '/usr/share/fonts/truetype/farsiweb/nazli.ttf'   # Debian fonts-farsiweb (GPL-2)
FONT_NAMES = ['HAmir.ttf', 'HKoodak.ttf', 'HyekanB.ttf', 'BYekan.ttf', 'SZARBD.ttf', 'ZAR.ttf',
              'tradbdo.ttf', 'BMitraBd.ttf', 'BMitra.ttf', 'fonts/' + FONT_NAME]


# ---- encodings (ChapterReader / BinaryReader) ----
def i24(v):
    return bytes(((v >> 16) & 0xFF, (v >> 8) & 0xFF, v & 0xFF))


def write(name, data):
    path = os.path.join(OUT, name)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)


# ---- s/s1.bin (PortalDao.loadConfig) ----
def config_reader():
    out = boolean(False)                      # no header block
    out += boolean(True)
    out += s('پرتال') + i32(1)                # title, version (mainPage.menuStyle)
    # textColor, titleColor, labelColor, gradientStart, gradientEnd, selectorEdgeColor, selectorCenterColor
    for colour in (0x000000, 0x404040, 0x00695C, 0xB0B0B0, 0xFFFFFF, 0xFFFFFF, 0x00695C):
        out += i24(colour)
    out += s('') + s('default') + s('') + s(FONT_NAME)   # label, headerText, subtitle, fontName
    for colour in (0x000000, 0x767676, 0xEEEEEE, 0xDDDDDD, 0x333333):
        out += i24(colour)                    # alpha, backgroundColor, fontSize, padding, margin
    out += i24(0xFFFFFF) + i24(0x333333)      # toast text, toast background
    return out


def item_style():
    out = boolean(False)                      # no header
    out += boolean(True)
    out += s('') + i32(1) + i32(15) + boolean(True)      # title, kind, textSize - 1, visible
    out += i24(0xFFFFFF) + i24(0x000000) + i24(0x808080)  # back, text, shadow
    out += boolean(False)                     # no trailer
    return out


def s1(style):
    out = s('')                               # loginUser (update server): none
    out += i32(1)                             # appVersion
    out += boolean(False) + boolean(False)    # demoMode, debugLogging
    out += i32(PAGE_INDEX)
    out += i32(0)                             # cacheTimeout: default module (0 = main menu)
    out += i32(len(GROUPS))
    for gid, title, section, parent in GROUPS:
        out += s(title) + i32(gid) + i32(section) + i32(parent)
    out += config_reader()
    out += item_style()
    out += s(NEWS_ASSET)                      # dataPath: news ticker source
    out += boolean(True)                      # membershipRequired
    out += s('')                              # homeUrl
    out += s('پرتال')                         # appTitle
    out += boolean(False)                     # reloadRequired
    out += s('پرتال')                         # AppConfig.title
    out += s('30001234')                      # appKey (SMS server number)
    out += i32(3764)                          # retryCount (SMS port)
    out += s('')                              # baseNamespace
    out += s(BUILD_LABEL)                     # password (build label)
    out += i32(30)                            # timeoutSeconds
    out += i32(0) + i32(0)
    out += boolean(False)                     # loginRequired
    out += s('profile') + s('style')          # namespace, storeNamespace
    out += s('downloads')                     # resultVariableName (downloads dir)
    out += boolean(False)                     # useSsl
    out += i32(SPLASH_DELAY_MS)               # requestCode
    out += i32(11)                            # maxItems (widget module id: s11 downloads the text file)
    out += s('widget.txt')                    # keyword (widget text file, in the downloads dir)
    out += s('widget.png')                    # secondaryText (widget image)
    out += i32(1)                             # retryAttempts (1 = master_list_page)
    out += i32(style)                         # selectedIndex (main menu style)
    return out


# ---- s/d.bin (PortalDao.loadServicesFromFile) ----
def d_bin():
    out = i32(len(SERVICES))
    for sid, place, desc, info in SERVICES:
        out += i32(sid) + i32(place) + i32(SERVICE_CONTENT_TYPE) + s(desc) + i32(SERVICE_TYPE) + s(info)
        out += s('/s/s%d/d%d.x' % (sid, sid))     # dataContent
        out += s('/s/s%d/p%d.x' % (sid, sid))     # pageContent
        out += s('/s/s%d/w%d.x' % (sid, sid))     # workflowContent
        out += s(SERVICE_VERSION) + boolean(False)
    return out


# ---- s/L.bin (Language.load2): keys sorted after lower-casing ----
def l_bin():
    out = i32(len(LANGUAGES))
    for name, rtl in LANGUAGES:
        out += s(name) + boolean(rtl)
    keys = sorted(STRINGS, key=lambda k: k.lower())
    out += i32(len(keys))
    for key in keys:
        out += s(key)
        for value in STRINGS[key]:
            out += s(value)
    return out


# ---- cal/ptt<n>.bin (PrayerTimeTable): 365 days from 1 Farvardin ----
def sun_position(jd):
    d = jd - 2451545.0
    g = math.radians((357.529 + 0.98560028 * d) % 360)
    q = (280.459 + 0.98564736 * d) % 360
    lam = math.radians((q + 1.915 * math.sin(g) + 0.020 * math.sin(2 * g)) % 360)
    e = math.radians(23.439 - 0.00000036 * d)
    ra = math.degrees(math.atan2(math.cos(e) * math.sin(lam), math.cos(lam))) / 15.0
    eqt = q / 15.0 - (ra % 24)
    eqt = (eqt + 12) % 24 - 12
    decl = math.asin(math.sin(e) * math.sin(lam))
    return decl, eqt


def day_times(jd):
    lat = math.radians(LATITUDE)

    def noon(t):
        return 12 - sun_position(jd + t / 24.0)[1]

    def at_angle(angle, t, before):
        decl = sun_position(jd + t / 24.0)[0]
        cos_h = (-math.sin(math.radians(angle)) - math.sin(lat) * math.sin(decl)) / (math.cos(lat) * math.cos(decl))
        h = math.degrees(math.acos(max(-1.0, min(1.0, cos_h)))) / 15.0
        return noon(t) + (-h if before else h)

    def asr(t):
        decl = sun_position(jd + t / 24.0)[0]
        a = math.atan(1.0 / (1 + math.tan(abs(lat - decl))))
        cos_h = (math.sin(a) - math.sin(lat) * math.sin(decl)) / (math.cos(lat) * math.cos(decl))
        return noon(t) + math.degrees(math.acos(max(-1.0, min(1.0, cos_h)))) / 15.0

    shift = TIMEZONE - LONGITUDE / 15.0
    times = [at_angle(FAJR_ANGLE, 5, True), at_angle(0.833, 6, True), noon(12), asr(13),
             at_angle(MAGHRIB_ANGLE, 18, False), at_angle(ISHA_ANGLE, 18, False)]
    out = bytearray()
    for t in times:
        minutes = int(round((t + shift) * 60))
        out += bytes((minutes // 60, minutes % 60))
    return bytes(out)


def ptt_bin():
    jd0 = 2460755.5          # 2025-03-21 00:00 UT, 1 Farvardin 1404
    out = bytearray()
    for day in range(365):
        out += day_times(jd0 + day)
    name = CITY.encode('utf-16-be')
    out += bytes((len(name) // 2,)) + name
    return bytes(out)


# ---- SQLite files ----
def portal_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE services (serverId INTEGER, description TEXT, version TEXT, info TEXT, showPlace INTEGER,
  contentType INTEGER, dataContent TEXT, type INTEGER, pageContent TEXT, workflowContent TEXT,
  dataSLen INTEGER, dataSContent BLOB, dataLength INTEGER, hasIcon INTEGER, base64Icon TEXT);
CREATE TABLE groups (id INTEGER, title TEXT, icon BLOB, sectionId INTEGER, parentId INTEGER);
CREATE TABLE settings (id INTEGER PRIMARY KEY AUTOINCREMENT, smsNumber TEXT, defURL TEXT, mobileNo TEXT,
  regNo TEXT, licenseKey TEXT, smsServerNum TEXT, smsPort INTEGER, showCalandar INTEGER, showChat INTEGER,
  activate INTEGER, buildDate TEXT, marqueeNewsUrl TEXT, hasMem INTEGER, memDescription TEXT,
  memNumber TEXT, bannerMessage TEXT);
CREATE TABLE sabaTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, value BLOB NOT NULL);
''')
    # services stay empty: PortalDbHelper.initDatabase fills them from s/d.bin after the copy
    db.executemany('INSERT INTO groups VALUES (?, ?, NULL, ?, ?)', GROUPS)
    db.execute('INSERT INTO settings (smsNumber, defURL, mobileNo, regNo, licenseKey, smsServerNum, smsPort, '
               'showCalandar, showChat, activate, buildDate, marqueeNewsUrl, hasMem, memDescription, memNumber, '
               'bannerMessage) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)',
               ('', '', '', '', '', '', 3764, 1, 0, 0, BUILD_LABEL, NEWS_ASSET, 1, '', 'پرتال', ''))
    db.execute('PRAGMA user_version = 1')
    db.commit()
    db.execute('VACUUM')
    db.close()


def global_db(path):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.executescript('''
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE setting (id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT);
''')
    db.commit()
    db.execute('VACUUM')
    db.close()


def fonts():
    if not os.path.exists(FONT_SOURCE):   # without fonts-farsiweb the fonts in assets stay as they are
        return
    for name in FONT_NAMES:
        target = os.path.join(OUT, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        shutil.copyfile(FONT_SOURCE, target)


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument('--style', type=int, default=DEFAULT_STYLE, help='AppConfig.selectedIndex (0-7)')
    args = parser.parse_args()
    write('s/s1.bin', s1(args.style))
    write('s/d.bin', d_bin())
    write('s/L.bin', l_bin())
    write('cal/ptt%d.bin' % PAGE_INDEX, ptt_bin())
    write(NEWS_ASSET, NEWS_TEXT.encode('utf-8'))
    portal_db(os.path.join(OUT, PACKAGE + VERSION_NAME))
    global_db(os.path.join(OUT, 'global.x'))
    fonts()


if __name__ == '__main__':
    main()
