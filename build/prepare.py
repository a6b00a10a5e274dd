#!/usr/bin/env python3
"""Run by Maven (antrun, generate-sources) from the project's root.

1. Unpacks each AAR that maven-dependency-plugin copied to target/aars/<scope>: its classes.jar and libs/*.jar
   go into target/classes (test scope: target/test-classes), its res/ into target/aar-res/<aar>, rewritten
   where Debian's aapt (aapt1) rejects aapt2-era resources. The copied .aar is deleted.
2. Links src/main/res with those res folders against framework-res.apk (API 29): target/app.ap_, the app's
   R class in target/app-src, and one R class per AAR package holding that AAR's symbols at the app's values.
3. Writes Robolectric's com/android/tools/test_config.properties into target/test-classes.
"""
import io, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

T = 'target'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID = 'http://schemas.android.com/apk/res/android'
for prefix, uri in (('android', ANDROID), ('app', 'http://schemas.android.com/apk/res-auto'),
                    ('tools', 'http://schemas.android.com/tools'), ('aapt', 'http://schemas.android.com/aapt')):
    ET.register_namespace(prefix, uri)


def framework_names():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x01[0-9a-f]{6} android:(\w+/[\w.]+):', out))


KNOWN = framework_names()
REF = re.compile(r'[@?](?:\*)?android:(?:(\w+)/)?([\w.]+)')


def known_ref(value):
    """False when value names an android: resource or attribute that API 29 lacks."""
    for kind, name in REF.findall(value or ''):
        if (kind or 'attr') + '/' + name not in KNOWN:
            return False
    return True


def fix_value_text(text, macros):
    if not text:
        return text
    text = re.sub(r'@android:color/system_\w+', '#FF808080', text)
    return re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)


def clean_attrs(el, macros, values_file):
    for key in list(el.attrib):
        value = fix_value_text(el.attrib[key], macros)
        el.attrib[key] = value
        if key.startswith('{%s}' % ANDROID) and 'attr/' + key.split('}')[1] not in KNOWN:
            del el.attrib[key]
        elif not known_ref(value):
            del el.attrib[key]
        elif not values_file and value.startswith('@id/'):
            el.attrib[key] = '@+id/' + value[4:]


def rewrite_values(root, macros, local_attrs):
    for child in list(root):
        tag = child.tag
        if tag in ('macro', 'public', 'public-group', 'staging-public-group', 'staging-public-group-final', 'overlayable'):
            root.remove(child)
            continue
        if tag == 'id':
            child.tag, child.attrib['type'] = 'item', 'id'
        if tag == 'dimen' and (child.text or '').strip().endswith('%'):
            child.tag, child.attrib['type'], child.attrib['format'] = 'item', 'dimen', 'fraction'
        child.text = fix_value_text(child.text, macros)
        if tag == 'declare-styleable':
            seen = set()
            for attr in list(child):
                name = attr.get('name', '')
                if name in seen:
                    child.remove(attr)
                    continue
                seen.add(name)
                if name.startswith('android:'):
                    attr.attrib.pop('format', None)
                    if 'attr/' + name[8:] not in KNOWN:
                        attr.attrib['name'] = 'android_' + name[8:]
                        local_attrs.add(attr.attrib['name'])
                        for sub in list(attr):
                            attr.remove(sub)
                        attr.attrib.pop('format', None)
        elif tag == 'attr' and child.get('name', '').startswith('android:'):
            child.attrib.pop('format', None)
        elif tag == 'style':
            if not known_ref(child.get('parent')):
                del child.attrib['parent']
            for item in list(child):
                item.text = fix_value_text(item.text, macros)
                name = item.get('name', '')
                if (name.startswith('android:') and 'attr/' + name[8:] not in KNOWN) or not known_ref(item.text):
                    child.remove(item)
        elif not known_ref(child.text):
            root.remove(child)
            continue
        for sub in child.iter():
            if sub is not child and sub.tag == 'item':
                sub.text = fix_value_text(sub.text, macros)
    return root


PLACEHOLDER = ('<?xml version="1.0" encoding="utf-8"?>\n<shape xmlns:android="%s">'
               '<solid android:color="#FF808080"/></shape>\n' % ANDROID)


def copy_res(src, dst, local_attrs):
    macros = {}
    for folder in os.listdir(src):
        if folder.startswith('values'):
            for f in os.listdir(os.path.join(src, folder)):
                if f.endswith('.xml'):
                    for m in ET.parse(os.path.join(src, folder, f)).getroot().iter('macro'):
                        macros[m.get('name')] = (m.text or '').strip()
    for folder in os.listdir(src):
        os.makedirs(os.path.join(dst, folder), exist_ok=True)
        for f in os.listdir(os.path.join(src, folder)):
            path, out = os.path.join(src, folder, f), os.path.join(dst, folder, f)
            if not f.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            if 'aapt:attr' in open(path, encoding='utf-8', errors='replace').read():
                if folder.startswith('drawable'):
                    open(out, 'w').write(PLACEHOLDER)
                continue
            tree = ET.parse(path)
            root = tree.getroot()
            if folder.startswith('values'):
                rewrite_values(root, macros, local_attrs)
            else:
                for el in root.iter():
                    clean_attrs(el, macros, False)
                    el.text = fix_value_text(el.text, macros)
            tree.write(out, encoding='utf-8', xml_declaration=True)


def unpack_aars():
    res_dirs, packages, asset_dirs = [], {}, []
    local_attrs = set()
    for scope in sorted(os.listdir(os.path.join(T, 'aars'))) if os.path.isdir(os.path.join(T, 'aars')) else []:
        classes = os.path.join(T, 'test-classes' if scope == 'test' else 'classes')
        folder = os.path.join(T, 'aars', scope)
        for name in sorted(os.listdir(folder)):
            if not name.endswith('.aar'):
                continue
            key = name[:-4]
            out = os.path.join(T, 'aar-res', key)
            if not os.path.exists(os.path.join(out, '.done')):
                shutil.rmtree(out, ignore_errors=True)
                os.makedirs(out)
                with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                    for entry in aar.namelist():
                        if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                            with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                                jar.extractall(classes, [n for n in jar.namelist() if not n.startswith('META-INF/') or n.endswith('.kotlin_module')])
                        elif entry.startswith('res/') or entry in ('R.txt', 'AndroidManifest.xml'):
                            aar.extract(entry, os.path.join(out, 'raw'))
                raw = os.path.join(out, 'raw')
                if os.path.isdir(os.path.join(raw, 'res')):
                    copy_res(os.path.join(raw, 'res'), os.path.join(out, 'res'), local_attrs)
                open(os.path.join(out, '.done'), 'w').write(' '.join(sorted(local_attrs)))
            if scope != 'test' and not os.path.isdir(os.path.join(out, 'assets')):
                # The AAR's assets (libphonenumber's metadata, ...) go into the app's assets, as a build merges them.
                with zipfile.ZipFile(os.path.join(folder, name)) as aar:
                    aar.extractall(out, [n for n in aar.namelist() if n.startswith('assets/') and not n.endswith('/')])
                os.makedirs(os.path.join(out, 'assets'), exist_ok=True)
            if scope != 'test':
                asset_dirs.append(os.path.join(out, 'assets'))
            os.remove(os.path.join(folder, name))
            local_attrs.update(open(os.path.join(out, '.done')).read().split())
            raw = os.path.join(out, 'raw')
            if os.path.isdir(os.path.join(out, 'res')):
                res_dirs.append(os.path.join(out, 'res'))
            rtxt = os.path.join(raw, 'R.txt')
            if os.path.exists(rtxt) and os.path.getsize(rtxt) and scope != 'test':
                manifest = open(os.path.join(raw, 'AndroidManifest.xml'), encoding='utf-8').read()
                package = re.search(r'package="([\w.]+)"', manifest).group(1)
                packages.setdefault(package, []).append(rtxt)
    return res_dirs, packages, local_attrs, asset_dirs


def write_aar_r(packages):
    values = {}
    for line in open(os.path.join(T, 'aapt', 'R.txt'), encoding='utf-8'):
        kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
        values[(rtype, name)] = (kind, value)
    for package, rtxts in packages.items():
        if package == 'com.ccp.comm':
            continue
        types = {}
        for rtxt in rtxts:
            for line in open(rtxt, encoding='utf-8'):
                parts = line.split(' ', 3)
                if len(parts) == 4:
                    kind, value = values.get((parts[1], parts[2]), (parts[0], '{ }' if parts[0] == 'int[]' else '0'))
                    types.setdefault(parts[1], {})[parts[2]] = (kind, value)
        body = ['package %s;' % package, '', 'public final class R {']
        for rtype in sorted(types):
            body.append('  public static final class %s {' % rtype)
            for name, (kind, value) in sorted(types[rtype].items()):
                body.append('    public static %s %s = %s;' % (kind, name, value))
            body.append('  }')
        body.append('}')
        path = os.path.join(T, 'app-src', *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, 'w', encoding='utf-8').write('\n'.join(body) + '\n')


def main():
    res_dirs, packages, local_attrs, asset_dirs = unpack_aars()
    attrs = os.path.join(T, 'aar-res', 'local-attrs', 'values')
    os.makedirs(attrs, exist_ok=True)
    open(os.path.join(attrs, 'attrs.xml'), 'w').write('<resources>\n%s</resources>\n' % ''.join(
        '  <attr name="%s" format="reference|string|integer|boolean|color|float|dimension|fraction"/>\n' % a
        for a in sorted(local_attrs)))
    os.makedirs(os.path.join(T, 'aapt'), exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-I', FRAMEWORK,
           '-S', 'src/main/res']
    for d in res_dirs + [os.path.dirname(attrs)]:
        cmd += ['-S', d]
    assets = os.path.join(T, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    for d in asset_dirs + ['src/main/assets']:
        if os.path.isdir(d):
            shutil.copytree(d, assets, dirs_exist_ok=True)
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-m', '-J', os.path.join(T, 'app-src'), '--output-text-symbols', os.path.join(T, 'aapt'),
            '-F', os.path.join(T, 'app.ap_')]
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode:
        sys.exit('aapt failed:\n' + result.stderr[-20000:])
    write_aar_r(packages)
    config = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    root = os.getcwd()
    open(os.path.join(config, 'test_config.properties'), 'w').write(
        'android_merged_manifest=%s/src/main/AndroidManifest.xml\nandroid_resource_apk=%s/%s/app.ap_\n'
        'android_custom_package=com.ccp.comm\n' % (root, root, T))


main()
