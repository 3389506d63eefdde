#!/usr/bin/env python3
"""git merge driver for build/excluded-sources.txt: a file leaves the list when either side takes it out."""
import sys
base, ours, theirs = (set(open(p).read().split()) for p in sys.argv[1:4])
merged = (ours & theirs) | (ours - base) | (theirs - base)
open(sys.argv[2], "w").write("".join(line + "\n" for line in sorted(merged)))
