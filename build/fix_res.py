#!/usr/bin/env python3
"""Rewrites a library's unpacked res/ folder in place so that Debian's aapt 1 (Android 10) links it:
aapt2's <id name="x"/> shorthand becomes <item type="id" name="x"/>, an attr listed twice in one
declare-styleable is kept once, a framework attr named there loses its format, a layout's @id/ that
is declared later becomes @+id/, and android:lStar (API 31) is dropped."""
import os
import re
import sys

ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*/>')
STYLEABLE = re.compile(r'(<declare-styleable\b[^>]*>)(.*?)(</declare-styleable>)', re.S)
ANDROID_ATTR = re.compile(r'<attr\b[^>]*name="android:[^>]*>')
ATTR = re.compile(r'\s*<attr\s+name="([^"]+)"(?:\s*/>|.*?</attr>)', re.S)


def dedupe_attrs(match):
    seen = set()

    def keep(attr):
        if attr.group(1) in seen:
            return ''
        seen.add(attr.group(1))
        return attr.group(0)

    body = ANDROID_ATTR.sub(lambda a: re.sub(r'\s+format="[^"]*"', '', a.group(0)), ATTR.sub(keep, match.group(2)))
    return match.group(1) + body + match.group(3)


for top, _, files in os.walk(sys.argv[1]):
    for name in files:
        if not name.endswith('.xml'):
            continue
        path = os.path.join(top, name)
        with open(path, encoding='utf-8') as f:
            text = f.read()
        fixed = '\n'.join(line for line in text.split('\n') if 'android:lStar' not in line)
        if os.path.basename(top).startswith('values'):
            fixed = ID_TAG.sub(r'<item type="id" name="\1"/>', fixed)
            fixed = STYLEABLE.sub(dedupe_attrs, fixed)
        elif os.path.basename(top).startswith('layout'):
            fixed = fixed.replace('"@id/', '"@+id/')
        if fixed != text:
            with open(path, 'w', encoding='utf-8') as f:
                f.write(fixed)
