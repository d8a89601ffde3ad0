#!/usr/bin/env python3
"""The Android build steps that Maven has no plugin for here, run by pom.xml before compiling:
unpacks each AAR's classes, rewrites the AARs' resources for Debian's aapt 10, runs aapt to make R
and the resource package that Robolectric reads, and writes the ViewBinding classes the sources import."""
import glob, io, os, re, shutil, subprocess, zipfile
import xml.etree.ElementTree as ET

APP = 'com.evraria.module_main'
EXTRA_R = ['com.filter.camerafilter']  # packages whose own code uses R, beside the app's
GEN = 'target/generated-sources/android'
RES = 'target/aar-res'
NS = {'android': 'http://schemas.android.com/apk/res/android', 'aapt': 'http://schemas.android.com/aapt',
      'tools': 'http://schemas.android.com/tools', 'app': 'http://schemas.android.com/apk/res-auto'}
for prefix, uri in NS.items():
    ET.register_namespace(prefix, uri)
AAPT_ATTR = '{%s}attr' % NS['aapt']
FOLDER = {'drawable': 'drawable', 'animation': 'animator', 'interpolator': 'interpolator'}


def unpack(aar, classes_dir, res_dir):
    """Copies the AAR's classes.jar and libs/*.jar into classes_dir; returns the AAR's package."""
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                zipfile.ZipFile(io.BytesIO(z.read(name))).extractall(classes_dir)
            elif res_dir and name.startswith('res/') and not name.endswith('/'):
                z.extract(name, res_dir)
        return re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)


def inline_aapt_attrs(path, res):
    """Moves each inline <aapt:attr> child into a file of its own and points the parent at it."""
    tree = ET.parse(path)
    base, count = os.path.splitext(os.path.basename(path))[0], 0
    for parent in list(tree.iter()):
        for attr in [c for c in parent if c.tag == AAPT_ATTR]:
            name = attr.get('name').split(':')[1]
            count += 1
            new_name = '%s_aapt%d' % (base, count)
            new_path = os.path.join(res, FOLDER[name], new_name + '.xml')
            os.makedirs(os.path.dirname(new_path), exist_ok=True)
            ET.ElementTree(attr[0]).write(new_path, encoding='utf-8', xml_declaration=True)
            parent.remove(attr)
            parent.set('{%s}%s' % (NS['android'], name), '@%s/%s' % (FOLDER[name], new_name))
            inline_aapt_attrs(new_path, res)
    tree.write(path, encoding='utf-8', xml_declaration=True)


def fix_resources(res):
    """Rewrites what aapt 10 (API 29) cannot read."""
    for d in glob.glob(res + '/*-v*'):
        if any(int(v) >= 30 for v in re.findall(r'-v(\d+)', os.path.basename(d))):
            shutil.rmtree(d)
    files = glob.glob(res + '/*/*.xml')
    macros = {}
    for f in files:
        text = open(f, encoding='utf-8').read()
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for f in files:
        text = original = open(f, encoding='utf-8').read()
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        while '@macro/' in text:
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
        text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'\s*android:lStar="[^"]*"', '', text)
        if '/layout' in f:
            text = text.replace('"@id/', '"@+id/')
        if text != original:
            open(f, 'w', encoding='utf-8').write(text)
        if 'aapt:attr' in text:
            inline_aapt_attrs(f, res)


def write_library_r(packages):
    """Gives each other package an R whose nested classes extend the app's, so its ids are the app's."""
    app_r = os.path.join(GEN, APP.replace('.', '/'), 'R.java')
    text = open(app_r, encoding='utf-8').read().replace('public static final class', 'public static class')
    open(app_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+)', text)
    for package in sorted(packages - {APP}):
        path = os.path.join(GEN, package.replace('.', '/'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        body = ''.join('  public static class %s extends %s.R.%s {}\n' % (k, APP, k) for k in kinds)
        open(path, 'w', encoding='utf-8').write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def java_type(tag):
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView'):
        return 'android.view.' + tag
    return ('android.webkit.' if tag == 'WebView' else 'android.widget.') + tag


def camel(name, upper):
    parts = [p for p in name.split('_') if p]
    text = ''.join(p[0].upper() + p[1:] for p in parts)
    return text if upper else text[0].lower() + text[1:]


def write_bindings():
    """One AGP-style ViewBinding class per layout, in each package whose sources import it."""
    wanted = set()
    for src in glob.glob('src/main/java/**/*.kt', recursive=True):
        wanted |= set(re.findall(r'^import ([\w.]+)\.databinding\.(\w+)Binding$', open(src, encoding='utf-8').read(), re.M))
    layouts = {camel(os.path.basename(f)[:-4], True): f for f in glob.glob('src/main/res/layout/*.xml')}
    for package, name in sorted(wanted):
        layout = layouts[name]
        root = ET.parse(layout).getroot()
        views = [(e.get('{%s}id' % NS['android']).split('/')[1], java_type(e.tag)) for e in root.iter()
                 if (e.get('{%s}id' % NS['android']) or '').startswith('@+id/')]
        root_type = java_type(root.tag)
        fields = ''.join('  public final %s %s;\n' % (t, camel(i, False)) for i, t in views)
        assign = ''.join('    this.%s = rootView.findViewById(%s.R.id.%s);\n' % (camel(i, False), APP, i) for i, t in views)
        code = f'''package {package}.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class {name}Binding implements androidx.viewbinding.ViewBinding {{
  private final {root_type} rootView;
{fields}
  private {name}Binding({root_type} rootView) {{
    this.rootView = rootView;
{assign}  }}

  @Override
  public {root_type} getRoot() {{
    return rootView;
  }}

  public static {name}Binding inflate(LayoutInflater inflater) {{
    return inflate(inflater, null, false);
  }}

  public static {name}Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{
    View root = inflater.inflate({APP}.R.layout.{os.path.basename(layout)[:-4]}, parent, false);
    if (attachToParent) {{
      parent.addView(root);
    }}
    return bind(root);
  }}

  public static {name}Binding bind(View rootView) {{
    return new {name}Binding(({root_type}) rootView);
  }}
}}
'''
        path = os.path.join(GEN, package.replace('.', '/'), 'databinding', name + 'Binding.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write(code)


def main():
    shutil.rmtree(GEN, ignore_errors=True)
    shutil.rmtree(RES, ignore_errors=True)
    packages, res_dirs = set(EXTRA_R), []
    for aar in sorted(glob.glob('target/aars/*.aar')):
        res = os.path.join(RES, os.path.basename(aar)[:-4])
        packages.add(unpack(aar, 'target/classes', res))
        if os.path.isdir(res + '/res'):
            fix_resources(res + '/res')
            res_dirs += ['-S', res + '/res']
    for aar in glob.glob('target/test-aars/*.aar'):
        unpack(aar, 'target/test-classes', None)
    os.makedirs(GEN, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', *res_dirs,
                    '-I', '/usr/share/android-framework-res/framework-res.apk',
                    '-J', GEN, '-F', 'target/app.ap_'], check=True)
    # aapt refuses the assets' Chinese file names, so they go into the package here.
    with zipfile.ZipFile('target/app.ap_', 'a') as apk:
        for path in glob.glob('src/main/assets/**/*', recursive=True):
            if os.path.isfile(path):
                apk.write(path, 'assets/' + os.path.relpath(path, 'src/main/assets'))
    write_library_r(packages)
    write_bindings()


if __name__ == '__main__':
    main()
