#!/usr/bin/env python3
"""Recomputes build/left-out.txt: compiles src/main/java in bulk (Kotlin, then javac), puts every
file that fails on the list, and repeats until both pass, so that the list holds the files that
don't compile and those that need them.

  python3 build/left-out.py          start from the current list (only adds files)
  python3 build/left-out.py --all    start from an empty list (finds every file that compiles now)

Run `mvn -B -ntp generate-sources` first (AAR classes and the generated R). Files listed in
build/left-out-keep.txt, if any, stay on the list whatever happens.
"""
import os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
LEFT = os.path.join(ROOT, "build", "left-out.txt")
KEEP = os.path.join(ROOT, "build", "left-out-keep.txt")
WORK = os.path.join(ROOT, "target", "left-out")
KOTLIN = "1.7.22"
M2 = os.path.expanduser("~/.m2/repository")


def mvn_classpath(pom_dir, out, scope="compile"):
    subprocess.run(["mvn", "-B", "-ntp", "-q", "dependency:build-classpath", "-Dmdep.outputFile=" + out,
                    "-Dmdep.includeScope=" + scope], cwd=pom_dir, check=True)
    return open(out).read().strip()


def compiler_classpath():
    d = os.path.join(WORK, "kotlinc")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
                '<groupId>local</groupId><artifactId>kotlinc</artifactId><version>1</version><dependencies>'
                '<dependency><groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId>'
                '<version>%s</version></dependency></dependencies></project>' % KOTLIN)
    return mvn_classpath(d, os.path.join(d, "cp.txt"))


def sources(base, exts):
    out = []
    for r, _, fs in os.walk(base):
        out += [os.path.join(r, f) for f in fs if f.endswith(exts)]
    return sorted(out)


def failing(out, ext):
    pattern = r"^([^ :\n]+\.(?:%s)):\d+:(?:\d+:)? error" % ext
    return {os.path.relpath(os.path.join(ROOT, m.group(1)), ROOT) for m in re.finditer(pattern, out, re.M)}


def main():
    os.makedirs(WORK, exist_ok=True)
    cp = mvn_classpath(ROOT, os.path.join(WORK, "cp.txt")) + ":" + os.path.join(ROOT, "target", "classes")
    kcp = compiler_classpath()
    plugin = "%s/org/jetbrains/kotlin/kotlin-android-extensions/%s/kotlin-android-extensions-%s.jar" % (M2, KOTLIN, KOTLIN)
    main_files = [os.path.relpath(p, ROOT) for p in sources(os.path.join(ROOT, "src", "main", "java"), (".kt", ".java"))]
    extra = sources(os.path.join(ROOT, "stubs"), (".kt", ".java")) + sources(os.path.join(ROOT, "target", "generated-sources", "r"), (".java",))
    keep = set(l.strip() for l in open(KEEP)) if os.path.exists(KEEP) else set()
    excl = set() if "--all" in sys.argv else set(l.strip() for l in open(LEFT) if l.strip())
    excl |= keep

    def save():
        open(LEFT, "w").write("".join(p + "\n" for p in sorted(excl - {""})))

    def run(cmd, listfile, files):
        open(listfile, "w").write("\n".join(files))
        r = subprocess.run(cmd, cwd=ROOT, capture_output=True, text=True)
        return r.returncode, r.stdout + r.stderr

    while True:
        while True:
            kout = os.path.join(WORK, "kotlin-classes")
            subprocess.run(["rm", "-rf", kout])
            files = [os.path.join(ROOT, p) for p in main_files if p not in excl] + extra
            rc, out = run(["java", "-Xmx8g", "-Xss8m", "-cp", kcp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                           "-d", kout, "-classpath", cp, "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn",
                           "-Xskip-metadata-version-check", "-Xuse-old-class-files-reading", "-Xplugin=" + plugin,
                           "-P", "plugin:org.jetbrains.kotlin.android:experimental=true",
                           "-P", "plugin:org.jetbrains.kotlin.android:package=com.belvilio.gudu",
                           "-P", "plugin:org.jetbrains.kotlin.android:variant=main;" + os.path.join(ROOT, "src", "main", "res"),
                           "@" + os.path.join(WORK, "kotlin-sources.txt")], os.path.join(WORK, "kotlin-sources.txt"), files)
            bad = {p for p in failing(out, "kt|java") if p.startswith("src/main/java/")}
            print("kotlinc: %d files fail" % len(bad), flush=True)
            if rc != 0 and not bad:
                sys.exit("kotlinc failed outside src/main/java:\n" + out[-4000:])
            if not bad:
                break
            excl |= bad
            save()
        jout = os.path.join(WORK, "java-classes")
        subprocess.run(["rm", "-rf", jout])
        files = [os.path.join(ROOT, p) for p in main_files if p not in excl and p.endswith(".java")] + [f for f in extra if f.endswith(".java")]
        rc, out = run(["javac", "-J-Xmx6g", "-d", jout, "-cp", cp + ":" + kout, "--release", "17", "-nowarn", "-proc:none",
                       "-encoding", "UTF-8", "-Xmaxerrs", "1000000", "-XDshould-stop.ifError=FLOW", "-implicit:none",
                       "-sourcepath", "", "@" + os.path.join(WORK, "java-sources.txt")], os.path.join(WORK, "java-sources.txt"), files)
        bad = {p for p in failing(out, "java") if p.startswith("src/main/java/")}
        print("javac: %d files fail" % len(bad), flush=True)
        if rc != 0 and not bad:
            sys.exit("javac failed outside src/main/java:\n" + out[-4000:])
        if not bad:
            break
        excl |= bad
        save()
    save()
    print("left out: %d of %d files" % (len(excl), len(main_files)))


if __name__ == "__main__":
    main()
