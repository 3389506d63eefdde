#!/usr/bin/env python3
"""Writes the public.xml that pins the resource numbers of src/main/java/net/valvarex/widget/R.java.

Usage: public-xml.py <R.java> <out public.xml> <res dir>...
aapt v1 honours public.xml exactly: each pinned name keeps the number written in R.java, and every other
resource type present gets one anchor so that aapt gives it a type id of its own (an unanchored type lands
in slot 0x01 and aapt aborts with "First type is not attr!"). Names of R.java that no resource holds yet are
left out, since a <public> for a missing name is an error.
"""
import os, re, sys

r_java, out, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]
ANCHOR_TYPES = {"anim": 0x02, "array": 0x03, "bool": 0x05, "color": 0x06, "dimen": 0x07, "integer": 0x0a,
                "animator": 0x0b, "menu": 0x0d, "interpolator": 0x0f, "raw": 0x10, "style": 0x12, "xml": 0x13,
                "plurals": 0x14}
VALUE_TAGS = {"string-array": "array", "integer-array": "array", "array": "array", "declare-styleable": None}

present = {}
for res in res_dirs:
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        path = os.path.join(res, folder)
        if kind != "values":
            for name in os.listdir(path):
                present.setdefault(kind, {})[name.split(".")[0]] = name.split(".")[0]
            for name in os.listdir(path):
                if name.endswith(".xml"):
                    text = open(os.path.join(path, name), encoding="utf-8").read()
                    for ident in re.findall(r'"@\+id/(\w+)"', text):
                        present.setdefault("id", {})[ident] = ident
            continue
        for name in os.listdir(path):
            text = open(os.path.join(path, name), encoding="utf-8").read()
            text = re.sub(r"<!--.*?-->", "", text, flags=re.S)
            for tag, attrs in re.findall(r"<([\w-]+)\s([^>]*?)/?>", text):
                m = re.search(r'\bname="([^"]+)"', attrs)
                if not m or tag in ("public", "eat-comment", "skip", "enum", "flag"):
                    continue
                if tag == "item":
                    t = re.search(r'\btype="(\w+)"', attrs)
                    if not t:
                        continue
                    kind = t.group(1)
                elif tag in VALUE_TAGS:
                    kind = VALUE_TAGS[tag]
                    if kind is None:
                        continue
                else:
                    kind = tag
                if kind == "attr" and m.group(1).startswith("android:"):
                    continue
                present.setdefault(kind, {})[m.group(1).replace(".", "_")] = m.group(1)
            for ident in re.findall(r'"@\+id/(\w+)"', text):
                present.setdefault("id", {})[ident] = ident

lines, pinned_types, emitted = [], {}, set()
cls = None
for line in open(r_java, encoding="utf-8"):
    m = re.match(r"\s*public static final class (\w+)", line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r"\s*public static int (\w+) = (\d+);", line)
    if m and cls != "styleable":
        number = int(m.group(2))
        pinned_types[cls] = max(pinned_types.get(cls, 0), number)
        if m.group(1) in present.get(cls, ()):
            emitted.add(cls)
            lines.append(f'  <public type="{cls}" name="{m.group(1)}" id="0x{number:08x}"/>')
for kind, highest in pinned_types.items():
    if kind in present and kind not in emitted:
        lines.append(f'  <public type="{kind}" name="{present[kind][min(present[kind])]}" id="0x{highest + 1:08x}"/>')
for kind, type_id in ANCHOR_TYPES.items():
    if kind in present and kind not in pinned_types:
        name = present[kind][min(present[kind])]
        lines.append(f'  <public type="{kind}" name="{name}" id="0x7f{type_id:02x}0000"/>')
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "w", encoding="utf-8") as f:
    f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + "\n".join(lines) + "\n</resources>\n")
