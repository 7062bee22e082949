// The Android part of the Maven build (run by gmavenplus at initialize):
// 1. every AAR goes on the class path as its classes.jar, unpacked under target/aar;
// 2. android-all compiles against the API 28 signatures (Robolectric still runs SDK 35);
// 3. Debian's aapt makes R and the resource table from src/main/res and the AARs' res;
// 4. gcc builds the SDK's native ecc library into target/native.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.nio.file.*
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def base = project.basedir

def run(List cmd) {
    def p = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("${cmd[0]} failed:\n$out")
}

def unzip(File zip, File dir) {
    new ZipFile(zip).withCloseable { z ->
        z.entries().each { e ->
            def f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { it << z.getInputStream(e) }
        }
    }
}

def resDirs = []
def packages = []
project.artifacts.each { a ->
    if (a.artifactId == 'android-all' && a.scope == 'provided') a.file = new File(project.properties['android.compile.jar'])
    if (a.type != 'aar') return
    def dir = new File(target, "aar/${a.groupId}_${a.artifactId}-${a.version}")
    if (!dir.exists()) unzip(a.file, dir)
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) { new File(dir, 'empty').mkdirs(); run(['jar', 'cf', jar, '-C', new File(dir, 'empty'), '.']) }
    a.file = jar
    def handler = new DefaultArtifactHandler('aar')
    handler.addedToClasspath = true
    a.artifactHandler = handler
    if (a.scope in ['compile', 'runtime'] && new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res')
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        if (pkg != 'androidx.core') packages << pkg   // androidx/core/R.java is checked in
    }
}

def gen = new File(target, 'generated-sources/aapt'); gen.mkdirs()
def apt = new File(target, 'aapt'); apt.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors', '-M', manifest,
           '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', new File(base, 'src/main/res')]
resDirs.each { cmd += ['-S', it] }
cmd += ['--extra-packages', packages.unique().join(':'), '-J', gen, '-F', new File(apt, 'resources.ap_')]
run(cmd)
Files.copy(manifest.toPath(), new File(apt, 'AndroidManifest.xml').toPath(), StandardCopyOption.REPLACE_EXISTING)

def nat = new File(target, 'native'); nat.mkdirs()
def jh = System.getProperty('java.home')
run(['gcc', '-shared', '-fPIC', '-O2', '-Wall', "-I$jh/include", "-I$jh/include/linux", new File(base, 'src/main/jni/ecc.c'),
     '-lcrypto', '-o', new File(nat, 'libecc.so')])
