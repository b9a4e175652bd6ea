"""Rewrites an AAR's values so that Debian's aapt takes them: inside a declare-styleable an android: attr
carries no format, and an attr listed twice stays once."""
import glob
import re
import sys

for path in glob.glob(sys.argv[1] + "/values*/*.xml"):
    text = open(path, encoding="utf-8").read()
    text = re.sub(r"<!--.*?-->", "", text, flags=re.S)

    def fix(match):
        seen = set()
        out = []
        for attr in re.finditer(r"<attr\b[^>]*?(/>|>.*?</attr>)", match.group(2), re.S):
            a = attr.group(0)
            name = re.search(r'name="([^"]+)"', a).group(1)
            if name in seen:
                continue
            seen.add(name)
            if name.startswith("android:"):
                a = re.sub(r'\s+format="[^"]*"', "", a)
            out.append(a)
        return match.group(1) + "\n" + "\n".join(out) + "\n</declare-styleable>"

    new = re.sub(r"(<declare-styleable\b[^>]*(?<!/)>)(.*?)</declare-styleable>", fix, text, flags=re.S)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
