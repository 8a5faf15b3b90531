#!/usr/bin/env python3
"""Recomputes pom.xml's exclude list from what compiles now.

Run from a checkout's root (a worktree). It runs `mvn -q generate-sources` (AARs, R), then javac over all of
src/main/java plus every other source root (stubs, generated R) again and again, dropping the files of
src/main/java that have errors, until the rest compiles; then writes the exclude list (a directory whose
files are all out becomes dir/**). Files outside src/main/java must compile: their errors are printed and
the list is not written. Prints which files came in and which went out against the old list.
  --keep FILE...   report the errors of these src/main/java files when they end up excluded
  --dry            print, don't write
"""
import os, re, subprocess, sys, glob, hashlib
from collections import defaultdict

args = sys.argv[1:]
dry = '--dry' in args
keep = [a for a in args if not a.startswith('--')]
root = os.getcwd()
pom = open('pom.xml').read()
subprocess.run(['mvn', '-q', '-o', 'generate-sources'], check=False)
h = hashlib.md5(re.sub(r'<excludes>.*?</excludes>', '', pom, flags=re.S).encode()).hexdigest()
cpf = f'/tmp/excl-cp-{h}.txt'
if not os.path.exists(cpf):
    subprocess.run(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
                    f'-Dmdep.outputFile={cpf}'], check=True, stdout=subprocess.DEVNULL)
cp = open(cpf).read().strip()
aars = [os.path.join(root, 'target/aars/jars', n + '.jar') for n in re.findall(r'<unzip src="\$\{aars\}/(.*?)\.aar"', pom)]
aars = [a for a in aars if os.path.exists(a)]
cp = ':'.join([cp] + aars)
roots = [m for m in re.findall(r'<source>(.*?)</source>', pom)]
roots = [r.replace('${project.basedir}/', '').replace('${project.build.directory}', 'target') for r in roots]
roots = [r for r in roots if os.path.isdir(r)]
main = sorted(os.path.relpath(p, 'src/main/java') for p in glob.glob('src/main/java/**/*.java', recursive=True))
others = sorted(p for r in roots for p in glob.glob(r + '/**/*.java', recursive=True))
cur = ['src/main/java/' + f for f in main]
os.makedirs('/tmp/excl-empty', exist_ok=True)
out = f'/tmp/excl-out-{os.getpid()}'
errs_by_file = {}
for it in range(40):
    subprocess.run(['rm', '-rf', out]); os.makedirs(out)
    open(out + '.args', 'w').write('\n'.join('"%s"' % f for f in cur + others))
    r = subprocess.run(['javac', '-proc:none', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-d', out,
                        '-cp', cp, '-sourcepath', '/tmp/excl-empty', '@' + out + '.args'],
                       capture_output=True, text=True)
    lines = r.stdout.splitlines() + r.stderr.splitlines()
    bad = defaultdict(list)
    for i, l in enumerate(lines):
        m = re.match(r'(.*?\.java):(\d+): error: (.*)', l)
        if m:
            sym = next((s.strip() for s in lines[i + 1:i + 4] if s.strip().startswith('symbol')), '')
            bad[os.path.relpath(m.group(1), root)].append(m.group(2) + ': ' + m.group(3) + (' ' + sym if sym else ''))
    print(f'pass {it + 1}: {len(cur)} files, {sum(map(len, bad.values()))} errors', file=sys.stderr)
    if r.returncode == 0 and not bad:
        break
    outside = [f for f in bad if not f.startswith('src/main/java/')]
    if outside:
        print('errors outside src/main/java (these must compile):')
        for f in outside:
            for e in bad[f][:20]:
                print(f'  {f}:{e}')
        sys.exit(1)
    for f in bad:
        errs_by_file.setdefault(f, bad[f])
    if not bad:
        print(r.stderr[-3000:]); sys.exit(1)
    cur = [f for f in cur if f not in bad]
import json; json.dump(errs_by_file, open('/tmp/excl-errs.json', 'w'), indent=0)
ok = set(os.path.relpath(f, 'src/main/java') for f in cur)
excl = [f for f in main if f not in ok]
def dirs(f):
    parts = f.split('/')[:-1]
    return ['/'.join(parts[:i]) for i in range(1, len(parts) + 1)]
full = defaultdict(lambda: True)
for f in main:
    for d in dirs(f):
        full[d] = full[d] and (f not in ok)
pats = set()
for f in excl:
    ds = [d for d in dirs(f) if full[d]]
    pats.add(ds[0] + '/**' if ds else f.replace('$$', '*'))
old = set(re.findall(r'<exclude>(.*?)</exclude>', pom))
def expand(pset):
    s = set()
    for f in main:
        g = f.replace('$$', '*')
        for p in pset:
            if (p.endswith('/**') and f.startswith(p[:-2])) or p == g:
                s.add(f)
    return s
oldx, newx = expand(old), set(excl)
came = sorted(oldx - newx); went = sorted(newx - oldx)
print(f'{len(ok)} of {len(main)} files of src/main/java compile; {len(pats)} exclude lines')
print(f'came in ({len(came)}):', *came, sep='\n  ')
print(f'went out ({len(went)}):', *went, sep='\n  ')
for k in keep:
    k = k.replace('src/main/java/', '')
    if k in newx:
        print(f'{k} stays out:')
        for e in errs_by_file.get('src/main/java/' + k, ['(only through a file it needs)'])[:30]:
            print('   ', e)
if not dry:
    ex = '\n'.join(f'                <exclude>{x}</exclude>' for x in sorted(pats))
    pom = re.sub(r'(<excludes>\n).*?(\s*</excludes>)', lambda m: m.group(1) + ex + m.group(2), pom, count=1, flags=re.S)
    open('pom.xml', 'w').write(pom)
