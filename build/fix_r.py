#!/usr/bin/env python3
"""Puts back into aapt's R classes the framework attrs that build/fix_res.py had to drop.

androidx.core's ColorStateListItem lists android:lStar (API 31), which Debian's aapt 1 (API 29)
cannot link; the library's code reads R.styleable.ColorStateListItem_android_lStar, so every
generated R gets that attr again with its framework id, and the styleable's indices follow the
id order as aapt writes them."""
import os
import re
import sys

DROPPED = {'ColorStateListItem': {'android_lStar': 0x01010647}}


def fix(text, styleable, added):
    array = re.search(r'(public static final int\[\] %s = \{)([^}]*)(\};)' % styleable, text)
    if array is None:
        return text
    old = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
    new = sorted(old + list(added.values()))
    body = '\n            ' + ', '.join('0x%08x' % v for v in new) + '\n        '
    fields = ''.join('\n        public static final int %s_%s = %d;' % (styleable, name, new.index(value))
                     for name, value in added.items())
    text = text[:array.start(2)] + body + array.group(3) + fields + text[array.end():]

    def renumber(match):
        return '%s%d;' % (match.group(1), new.index(old[int(match.group(2))]))

    return re.sub(r'(public static final int %s_(?!%s)\w+ = )(\d+);' % (styleable, '|'.join(added)), renumber, text)


for top, _, files in os.walk(sys.argv[1]):
    for name in files:
        if name == 'R.java':
            path = os.path.join(top, name)
            with open(path, encoding='utf-8') as f:
                text = f.read()
            fixed = text
            for styleable, added in DROPPED.items():
                fixed = fix(fixed, styleable, added)
            if fixed != text:
                with open(path, 'w', encoding='utf-8') as f:
                    f.write(fixed)
