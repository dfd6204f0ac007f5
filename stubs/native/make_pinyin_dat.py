#!/usr/bin/env python3
# Stand-in data maker (not the original library's data): builds res/raw/pinyin.dat and
# res/raw/duoyin.dat for hanzi2pinyin.c from pinyin4j's table (com.belerweb:pinyin4j:2.5.1 on
# Maven Central, file pinyindb/unicode_to_hanyu_pinyin.txt inside the jar).
# Usage: python3 make_pinyin_dat.py PINYIN4J_JAR RES_RAW_DIR
#
# Format of both files: plain ASCII, one line per character from U+4E00 to U+9FA5 (line k is
# U+4E00 + k), holding its readings without tones, lower case, separated by one space, the usual
# reading first; u-umlaut is written v. An empty line means no reading. duoyin.dat is the same
# table: Hanzi2Pinyin is one shared instance, and the table ContactOperater loads it with (duoyin)
# then converts every name in DataProvider, so it must hold every character too.
import re
import sys
import zipfile

FIRST, LAST = 0x4E00, 0x9FA5

jar, out = sys.argv[1], sys.argv[2]
table = {}
with zipfile.ZipFile(jar) as z:
    for line in z.read('pinyindb/unicode_to_hanyu_pinyin.txt').decode('utf-8').splitlines():
        m = re.match(r'([0-9A-F]+) \((.*)\)', line)
        if not m:
            continue
        readings = []
        for r in m.group(2).split(','):
            r = re.sub(r'[0-9]$', '', r).replace('u:', 'v')
            if r != 'none' and r not in readings:
                readings.append(r)
        table[int(m.group(1), 16)] = readings

rows = [table.get(c, []) for c in range(FIRST, LAST + 1)]
for name in ('pinyin.dat', 'duoyin.dat'):
    with open(out + '/' + name, 'w', newline='\n') as f:
        f.write(''.join(' '.join(r) + '\n' for r in rows))
