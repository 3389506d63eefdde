#!/usr/bin/env python3
"""Unpacks the AndroidX .aar files (classes and resources) for the build.

Usage: aar-res.py <dir with .aar files> <out dir>
Writes <out>/androidx-classes.jar (every classes.jar merged), <out>/res/<name>/ (each library's resources,
made readable for Debian's aapt v1, which is older than the aapt2 these libraries were built with), <out>/assets/ (their assets, merged) and
<out>/packages.txt (the library packages whose classes read their R, joined by ':' for aapt's --extra-packages).
"""
import io, os, re, shutil, subprocess, sys, zipfile

src, out = sys.argv[1], sys.argv[2]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
dump = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
known = set(re.findall(r" android:attr/(\w+):", dump))

def fix_values(text):
    text = re.sub(r"<id name=", '<item type="id" name=', text)
    text = re.sub(r'<item type="id" name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    # attributes and style items of newer platforms than this aapt knows
    text = re.sub(r'<attr format="\w+" name="(android:\w+)"', r'<attr name="\1"', text)
    text = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', lambda m: m.group(0) if m.group(1) in known else "", text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>', lambda m: m.group(0) if m.group(1) in known else "", text)
    def dedupe(m):
        seen, lines = set(), []
        for line in m.group(0).split("\n"):
            k = re.search(r'<attr (?:format="\w+" )?name="(android:\w+)"\s*/>', line)
            if k and k.group(1) in seen:
                continue
            if k:
                seen.add(k.group(1))
            lines.append(line)
        return "\n".join(lines)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)

def fix_xml(text):
    text = text.replace('"@id/', '"@+id/')  # aapt v1 knows no id before its @+id
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else "", text)

aars = sorted(n for n in os.listdir(src) if n.endswith(".aar"))
stamp = os.path.join(out, "stamp.txt")
if os.path.exists(stamp) and open(stamp).read() == "\n".join(aars):
    sys.exit(0)
shutil.rmtree(out, ignore_errors=True)
os.makedirs(out)
merged = zipfile.ZipFile(os.path.join(out, "androidx-classes.jar.tmp"), "w", zipfile.ZIP_DEFLATED)
seen, packages = set(), []
for name in aars:
    lib = name[:-4]
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        manifest = aar.read("AndroidManifest.xml").decode()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        uses_r = False
        for entry in aar.namelist():
            if entry == "classes.jar":
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for item in jar.namelist():
                        if item.endswith(".class") and (package.replace(".", "/") + "/R$").encode() in jar.read(item):
                            uses_r = True
                        if item not in seen and not item.endswith("/") and (not item.startswith("META-INF/") or item.endswith(".kotlin_module")):
                            seen.add(item)
                            merged.writestr(item, jar.read(item))
            elif entry.startswith("assets/") and not entry.endswith("/"):
                path = os.path.join(out, entry)
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(aar.read(entry))
            elif entry.startswith("res/") and not entry.endswith("/"):
                data = aar.read(entry)
                if entry.endswith(".xml"):
                    text = data.decode()
                    text = fix_values(text) if entry.split("/")[1].startswith("values") else fix_xml(text)
                    data = text.encode()
                path = os.path.join(out, "res", lib, entry[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                with open(path, "wb") as f:
                    f.write(data)
        if uses_r:
            packages.append(package)
with open(os.path.join(out, "packages.txt"), "w") as f:
    f.write(":".join(packages))
merged.close()
os.rename(os.path.join(out, "androidx-classes.jar.tmp"), os.path.join(out, "androidx-classes.jar"))
with open(stamp, "w") as f:
    f.write("\n".join(aars))
