"""Copies SRC to OUT less the files LIST names (one path under SRC a line; '#' starts a comment)."""
import os, shutil, sys
src, out, listing = sys.argv[1:4]
left = set()
for line in open(listing, encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        left.add(line)
shutil.rmtree(out, ignore_errors=True)
missing = set(left)
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel in left:
            missing.discard(rel)
            continue
        os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
        shutil.copy2(os.path.join(root, f), os.path.join(out, rel))
for m in sorted(missing):
    print('not-built.txt names a file that is not there:', m, file=sys.stderr)
