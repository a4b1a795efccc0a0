#!/usr/bin/env python3
"""Flatten the Android (androidx / material / gms-free) dependency graph the way Gradle would
(highest requested version wins), because Google's POMs often omit <type>aar</type> and Maven
then looks for .jar files that do not exist.

usage: aar-closure.py [--pin g:a:v ...] g:a:v [g:a:v ...]
Reads POMs from ~/.m2 (fetching missing ones with `mvn dependency:get`), walks
compile+runtime deps of groups androidx.* / com.google.android.material / com.google.dagger,
and prints a <dependencies> fragment: every artifact pinned, typed (aar|jar from <packaging>),
with <exclusions>*</exclusions>. Other groups (kotlin, kotlinx, guava...) are printed as
ordinary deps at the highest requested version."""
import os, re, subprocess, sys
M2 = os.path.expanduser('~/.m2/repository')
WALK = re.compile(r'^(?!org\.jetbrains\.kotlin)')

def pom_path(g, a, v): return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def load(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        subprocess.run(['mvn', '-q', 'dependency:get', '-Dtransitive=false', f'-Dartifact={g}:{a}:{v}:pom'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    if not os.path.exists(p): sys.exit(f'POM not served: {g}:{a}:{v}')
    return open(p, encoding='utf-8').read()

_kmp = {}
def kmp_redirect(g, a, v):
    """Kotlin-multiplatform roots (POM says published-with-gradle-metadata, jar is empty):
    follow the Gradle module metadata 'available-at' to the -android / -jvm artifact."""
    if (g, a, v) in _kmp: return _kmp[(g, a, v)]
    res = (g, a, v)
    if 'published-with-gradle-metadata' in load(g, a, v):
        mf = pom_path(g, a, v)[:-4] + '.module'
        if not os.path.exists(mf):
            subprocess.run(['mvn', '-q', 'dependency:get', '-Dtransitive=false', f'-Dartifact={g}:{a}:{v}:module'],
                           stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
        if os.path.exists(mf):
            import json
            best = {}
            for var in json.load(open(mf)).get('variants', []):
                at = var.get('available-at'); plat = var.get('attributes', {}).get('org.jetbrains.kotlin.platform.type')
                if at and plat in ('androidJvm', 'jvm'):
                    best.setdefault(plat, (at['group'], at['module'], at['version']))
            res = best.get('androidJvm') or best.get('jvm') or res
    _kmp[(g, a, v)] = res
    return res

def tag(x, t):
    m = re.search(rf'<{t}>\s*(.*?)\s*</{t}>', x, re.S); return m.group(1) if m else None

def clean_ver(v, own):
    v = (v or '').replace('${project.version}', own).strip()
    m = re.match(r'^[\[(]\s*([^,\])]*)', v)          # [2.6.2]  [1.0,2.0)
    return m.group(1) if m else v

def vkey(v):
    m = re.match(r'^([0-9.]+)(.*)$', v)
    nums, rest = (m.group(1), m.group(2)) if m else ('0', v)
    return ([int(x) for x in nums.strip('.').split('.') if x], 0 if rest else 1, rest)

def main():
    args = sys.argv[1:]; pins = {}; roots = []
    while args:
        x = args.pop(0)
        if x == '--pin': g, a, v = args.pop(0).split(':'); pins[(g, a)] = v
        else: roots.append(tuple(x.split(':')))
    sel = {}
    for _ in range(10):
        want = {}; kind = {}
        todo = [(g, a, v, 'ROOT') for g, a, v in roots]; seen = set(); constraints = []
        while todo:
            g, a, vreq, by = todo.pop(0)
            want.setdefault((g, a), {}).setdefault(vreq, []).append(by)
            v = pins.get((g, a)) or sel.get((g, a)) or vreq
            if not WALK.match(g) or (g, a) in seen: continue
            seen.add((g, a))
            x = load(*kmp_redirect(g, a, v))
            kind[(g, a)] = tag(re.sub(r'<(dependencies|dependencyManagement|parent|build|profiles)>.*?</\1>', '', x, flags=re.S), 'packaging') or 'jar'
            x2 = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', x, flags=re.S)
            for d in re.findall(r'<dependency>(.*?)</dependency>', x2, re.S):
                if (tag(d, 'scope') or 'compile') not in ('compile', 'runtime') or tag(d, 'optional') == 'true': continue
                dg, da = tag(d, 'groupId'), tag(d, 'artifactId'); dv = clean_ver(tag(d, 'version'), v)
                if not dv: continue
                todo.append((dg, da, dv, f'{a}:{v}'))
            # Gradle-style constraints (published as <dependencyManagement>): apply only if already in the graph
            dm = re.search(r'<dependencyManagement>(.*?)</dependencyManagement>', x, re.S)
            if dm:
                for d in re.findall(r'<dependency>(.*?)</dependency>', dm.group(1), re.S):
                    if tag(d, 'scope') == 'import': continue
                    constraints.append((tag(d, 'groupId'), tag(d, 'artifactId'), clean_ver(tag(d, 'version'), v), f'{a}:{v}(constraint)'))
        for g, a, cv, by in constraints:
            if (g, a) in want and cv: want[(g, a)].setdefault(cv, []).append(by)
        new = {ga: pins.get(ga) or max(vs, key=vkey) for ga, vs in want.items()}
        if new == sel: break
        sel = new
    # choose versions: pin > highest; walk again is unnecessary for a report
    # graph of selected versions for topological order (dependents first)
    edges = {}
    for (g, a) in want:
        if not WALK.match(g): continue
        x = re.sub(r'<dependencyManagement>.*?</dependencyManagement>', '', load(*kmp_redirect(g, a, sel[(g, a)])), flags=re.S)
        edges[(g, a)] = [(tag(d, 'groupId'), tag(d, 'artifactId')) for d in re.findall(r'<dependency>(.*?)</dependency>', x, re.S)
                         if (tag(d, 'scope') or 'compile') in ('compile', 'runtime') and tag(d, 'optional') != 'true']
    order = []; mark = set()
    def visit(n):
        if n in mark: return
        mark.add(n)
        for m in edges.get(n, []):
            if m in want: visit(m)
        order.append(n)
    for g, a, v in roots: visit((g, a))
    for n in sorted(want): visit(n)
    order.reverse()
    out = []; report = []
    for (g, a) in order:
        vs = want[(g, a)]
        best = max(vs, key=vkey); chosen = sel[(g, a)]
        report.append(f"<!-- {g}:{a} -> {chosen}" + (f" (pinned; max requested {best} by {vs[best][:3]})" if chosen != best else (f" (by {vs[best][:2]})" if os.environ.get("WHY") else "")) + " -->")
        t = kind.get((g, a), 'jar')
        if g.startswith('org.jetbrains.kotlin') or a == 'dagger-lint-aar':
            report[-1] = report[-1].replace(' -->', ' (not emitted: declare Kotlin/coroutines yourself; lint aar useless) -->')
            continue
        if WALK.match(g):
            g, a, chosen = kmp_redirect(g, a, chosen)
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{chosen}</version>'
                       + (f'<type>{t}</type>' if t == 'aar' else '') +
                       '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        else:
            out.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{chosen}</version></dependency>')
    print('\n'.join(report)); print('\n'.join(out))

main()
