#!/usr/bin/env python3
"""Writes the city places database src/main/assets/citydb.

Run by hand (python3 make_citydb.py); its output is committed. Python 3 standard library only.
Reader: citydb/CityDatabase.java copies the asset to the app's databases folder and queries
  places (id INTEGER, parentId INTEGER, title TEXT, content TEXT)
ordered by id: the children of an id (parentId -1 = top level), one place by id, and LIKE on title or content.
CityDBListPage lists the children of a place and shows the content of a place that has none.
"""
import os
import sqlite3

HERE = os.path.dirname(os.path.abspath(__file__))
OUT = os.path.join(HERE, '..', 'assets', 'citydb')

# (id, parentId, title, content); a city holds categories, a category holds places
PLACES = [
    (1, -1, 'تهران', None),
    (2, -1, 'مشهد', None),

    (10, 1, 'موزه‌ها', None),
    (11, 1, 'پارک‌ها', None),
    (12, 1, 'بازارها', None),
    (20, 2, 'زیارتگاه‌ها و آرامگاه‌ها', None),
    (21, 2, 'پارک‌ها', None),
    (22, 2, 'موزه‌ها', None),

    (100, 10, 'موزه ملی ایران',
     'خیابان امام خمینی، خیابان سی تیر. ساختمان موزه ایران باستان به طرح آندره گدار در سال ۱۳۱۶ گشایش یافت '
     'و آثاری از دوره پیش از تاریخ تا دوره اسلامی را نگه می‌دارد.'),
    (101, 10, 'کاخ گلستان',
     'میدان پانزده خرداد. مجموعه‌ای از کاخ‌ها و تالارهای دوره قاجار در ارگ تاریخی تهران که در فهرست '
     'میراث جهانی یونسکو ثبت شده است.'),
    (102, 10, 'موزه هنرهای معاصر تهران',
     'خیابان کارگر شمالی، کنار پارک لاله. بنایی به طرح کامران دیبا که در سال ۱۳۵۶ گشایش یافت و '
     'مجموعه‌ای از آثار هنر نوین ایران و جهان دارد.'),
    (110, 11, 'پارک ملت',
     'خیابان ولیعصر، شمال میدان ونک. بوستانی بزرگ با دریاچه، درختان کهن و مسیرهای پیاده‌روی.'),
    (111, 11, 'بوستان جمشیدیه',
     'نیاوران، دامنه کوه‌های البرز. بوستانی سنگی و پلکانی با چشم‌انداز شهر.'),
    (112, 11, 'پل طبیعت',
     'بر فراز بزرگراه مدرس. پلی پیاده میان پارک طالقانی و پارک آب و آتش، اثر لیلا عراقیان، '
     'که در سال ۱۳۹۳ گشایش یافت.'),
    (120, 12, 'بازار بزرگ تهران',
     'مرکز شهر، نزدیک کاخ گلستان. بازار سرپوشیده تاریخی با راسته‌ها، سراها و تیمچه‌ها.'),
    (121, 12, 'بازار تجریش',
     'میدان تجریش، کنار امامزاده صالح. بازاری سنتی در شمال تهران برای میوه، ادویه و پارچه.'),
    (200, 20, 'حرم امام رضا (ع)',
     'مرکز مشهد. آرامگاه امام هشتم شیعیان، با صحن‌ها، گنبد طلا و مسجد گوهرشاد.'),
    (201, 20, 'آرامگاه فردوسی',
     'شهر توس، نزدیک مشهد. آرامگاه سراینده شاهنامه در باغی بزرگ؛ بنای کنونی در سال ۱۳۱۳ گشایش یافت.'),
    (202, 20, 'آرامگاه نادرشاه',
     'باغ نادری، مرکز مشهد. بنایی سنگی به طرح هوشنگ سیحون، با موزه جنگ‌افزار.'),
    (203, 20, 'گنبد سبز',
     'میدان گنبد سبز. بنای آرامگاهی دوره صفوی با گنبدی کاشی‌کاری سبز.'),
    (210, 21, 'کوهسنگی',
     'جنوب مشهد. بوستانی کنار کوهی سنگی، با دریاچه و آبشار.'),
    (211, 21, 'پارک ملت مشهد',
     'بلوار وکیل‌آباد، غرب مشهد. بوستانی بزرگ با فضای سبز، زمین بازی و مسیر دوچرخه.'),
    (220, 22, 'موزه آستان قدس رضوی',
     'مجموعه حرم امام رضا (ع). موزه‌ای با فرش‌ها، نسخه‌های خطی، سکه‌ها و ضریح‌های قدیمی حرم.'),
]


def main():
    if os.path.exists(OUT):
        os.remove(OUT)
    db = sqlite3.connect(OUT)
    db.execute("CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US')")
    db.execute("INSERT INTO android_metadata VALUES ('en_US')")
    db.execute('CREATE TABLE places (id INTEGER PRIMARY KEY, parentId INTEGER, title TEXT, content TEXT)')
    db.executemany('INSERT INTO places VALUES (?, ?, ?, ?)', PLACES)
    db.commit()
    db.execute('VACUUM')
    db.close()


if __name__ == '__main__':
    main()
