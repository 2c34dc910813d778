#!/usr/bin/env python3
"""Keeps res/values/public.xml and res/values/ids.xml in step with the resources the project defines.

Every resource defined under src/main/res whose name stands in the first commit's id tables
(src/main/ids/R$*.java) gets the table's number in public.xml; every id that a layout gives with
@+id/ and that the table names gets its definition in ids.xml. Run from the project's root after
adding or removing resources: python3 tools/sync_public_ids.py
"""
import glob, os, re
RES, IDS = 'src/main/res', 'src/main/ids'
table = {}
for path in glob.glob(os.path.join(IDS, 'R$*.java')):
    kind = path.split('$')[1][:-5]
    if kind == 'styleable':
        continue
    for name, value in re.findall(r'public static final int (\w+) = (0x[0-9a-fA-F]+|\d+);', open(path).read()):
        table[(kind, name)] = int(value, 0)
defined, layout_ids = set(), set()
for d in sorted(os.listdir(RES)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(RES, d))):
        path = os.path.join(RES, d, f)
        if kind != 'values':
            defined.add((kind, f.split('.')[0]))
            if f.endswith('.xml'):
                layout_ids.update(re.findall(r'@\+id/(\w+)', open(path).read()))
            continue
        if f in ('public.xml', 'ids.xml'):
            continue
        text = open(path).read()
        for tag, name in re.findall(r'<([\w-]+)\s+name="([\w.]+)"', text):
            kind2 = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None,
                     'item': None}.get(tag, tag)
            if kind2:
                defined.add((kind2, name.replace('.', '_')))
        for tag, attrs in re.findall(r'<(item)\s+([^>]*)>', text):
            m = re.search(r'type="(\w+)"', attrs), re.search(r'name="([\w.]+)"', attrs)
            if m[0] and m[1]:
                defined.add((m[0].group(1), m[1].group(1)))
ids = sorted(n for n in layout_ids if ('id', n) in table)
defined.update(('id', n) for n in ids)
styles = {}
for path in glob.glob(os.path.join(RES, 'values*', '*.xml')):
    for name in re.findall(r'<style\s+name="([\w.]+)"', open(path).read()):
        styles[name.replace('.', '_')] = name
rows = sorted((table[k], k) for k in defined if k in table)
with open(os.path.join(RES, 'values', 'public.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/sync_public_ids.py from src/main/ids. -->\n<resources>\n')
    for value, (kind, name) in rows:
        out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, styles.get(name, name) if kind == 'style' else name, value))
    out.write('</resources>\n')
with open(os.path.join(RES, 'values', 'ids.xml'), 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Made by tools/sync_public_ids.py: the ids of the tables that layouts give. -->\n<resources>\n')
    for name in ids:
        out.write('    <item type="id" name="%s"/>\n' % name)
    out.write('</resources>\n')
