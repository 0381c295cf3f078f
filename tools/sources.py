#!/usr/bin/env python3
"""Links the source files that are in the build into target/src-main, for kotlinc and javac.

Every file under src/main/java is in, except those matched by a line of tools/out.txt (a path
relative to src/main/java, a folder ending in '/', or a glob). A piece A.2.java builds under the
name A.java when A.java is out. Run by exec-maven-plugin in
generate-sources; both compilers read target/src-main.
"""
import fnmatch, os, shutil

SRC = "src/main/java"
DST = "target/src-main"

patterns = []
for line in open("tools/out.txt", encoding="utf-8"):
    line = line.split("#", 1)[0].strip()
    if line:
        patterns.append(line)


def is_out(rel):
    for p in patterns:
        if p.endswith("/") and rel.startswith(p):
            return True
        if rel == p or fnmatch.fnmatchcase(rel, p):
            return True
    return False


shutil.rmtree(DST, ignore_errors=True)
count = 0
for root, _, files in os.walk(SRC):
    for name in files:
        path = os.path.join(root, name)
        rel = os.path.relpath(path, SRC)
        if is_out(rel):
            continue
        # A piece named A.2.java that holds class A builds in place of A.java when A.java is out.
        if name.endswith(".2.java") and is_out(rel.replace(".2.java", ".java")):
            rel = rel.replace(".2.java", ".java")
        target = os.path.join(DST, rel)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        os.symlink(os.path.abspath(path), target)
        count += 1
print(f"sources.py: {count} files in the build")
