#!/usr/bin/env bash
# Build step (generate-sources): lays out the sources to compile, unpacks the AARs and compiles the
# resources with Debian's aapt into R classes and target/aapt/resources.ap_ for Robolectric.
# Usage: aapt.sh <project dir> <build dir>
set -euo pipefail
base=$1; target=$2; exclude=${3:-$1/tools/build-exclude.txt}
fw=/usr/share/android-framework-res/framework-res.apk
pkg=com.galbevel.high

# 1. sources: src/main/java less the files in tools/build-exclude.txt, as links under target/src-main
rm -rf "$target/src-main"; mkdir -p "$target/src-main"
( cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' ) \
  | { grep -vxF -f <(grep -v '^\s*#' "$exclude" | sed '/^\s*$/d') || true; } \
  | while read -r f; do mkdir -p "$target/src-main/$(dirname "$f")"; ln -s "$base/src/main/java/$f" "$target/src-main/$f"; done

unz() { if command -v unzip >/dev/null; then unzip -qo "$@"; else local z=$1; shift; [ "$1" = -d ] && (cd "$2" && jar xf "$z"); fi; }

# 2. AARs: unzip once, patch res for aapt 1, classes into target/classes (test AARs into test-classes)
resdirs=(); assetdirs=(); aars=()
for scope in main test; do
  [ -d "$target/aar/$scope" ] || continue
  for a in "$target/aar/$scope"/*.aar; do
    [ -e "$a" ] || continue
    d=${a%.aar}
    if [ ! -f "$d/.done" ]; then
      rm -rf "$d"; mkdir -p "$d"; unz "$a" -d "$d"
      if [ -d "$d/res" ]; then
        find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -pi -e \
          's|<id name="([^"]+)"\s*/>|<item type="id" name="$1"/>|g; s|(<attr) format="[^"]*" (name="android:[^"]+")|$1 $2|g; s|(<attr name="android:[^"]+") format="[^"]*"|$1|g'
        find "$d/res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's|"\@id/|"\@+id/|g'
      fi
      out=$target/classes; [ $scope = test ] && out=$target/test-classes
      mkdir -p "$out"
      [ -f "$d/classes.jar" ] && unz "$d/classes.jar" -d "$out"
      for j in "$d"/libs/*.jar; do [ -e "$j" ] && unz "$j" -d "$out"; done
      rm -rf "$out/META-INF"
      touch "$d/.done"
    fi
    if [ $scope = main ]; then
      aars+=("$d")
      [ -d "$d/res" ] && resdirs+=(-S "$d/res")
      [ -d "$d/assets" ] && assetdirs+=(-A "$d/assets")
    fi
  done
done

# 3. aapt: app R (+ R.txt) and the resource package
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$target/aapt"
[ -d "$base/src/main/assets" ] && assetdirs=(-A "$base/src/main/assets" "${assetdirs[@]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${resdirs[@]}" "${assetdirs[@]}" \
  --output-text-symbols "$target/aapt" -J "$gen" -F "$target/aapt/resources.ap_"

# 4. one R per library package, with the symbols of its R.txt and the app's ids
perl - "$target/aapt/R.txt" "$gen" "${aars[@]}" <<'PERL'
use strict;
my ($rtxt, $gen, @aars) = @ARGV;
my (%val, %type);
open my $f, '<', $rtxt or die; while (<$f>) { chomp; my ($t, $k, $n, $v) = split / /, $_, 4; $val{"$k/$n"} = $v; $type{"$k/$n"} = $t; } close $f;
my %done; my $missing = 0;
for my $d (@aars) {
  next unless -f "$d/R.txt" && -s "$d/R.txt";
  open my $m, '<', "$d/AndroidManifest.xml" or next; local $/; my $mf = <$m>; close $m;
  my ($p) = $mf =~ /package="([^"]+)"/; next unless $p; next if $done{$p}++;
  open my $r, '<', "$d/R.txt" or next; my %by; local $/ = "\n";
  while (<$r>) { chomp; my ($t, $k, $n) = split / /, $_; if (exists $val{"$k/$n"}) { push @{$by{$k}}, "$type{\"$k/$n\"} $n " . $val{"$k/$n"}; } else { $missing++; } }
  close $r;
  my $dir = "$gen/" . ($p =~ s|\.|/|gr); system('mkdir', '-p', $dir);
  open my $o, '>', "$dir/R.java" or die;
  print $o "package $p;\npublic final class R {\n";
  for my $k (sort keys %by) {
    print $o "  public static final class $k {\n";
    for (@{$by{$k}}) { my ($t, $n, $v) = split / /, $_, 3; my $jt = $t eq 'int[]' ? 'int[]' : 'int'; print $o "    public static final $jt $n = $v;\n"; }
    print $o "  }\n";
  }
  print $o "}\n"; close $o;
}
print "aapt.sh: ($missing R.txt symbols of AARs built against other library versions have no resource)\n" if $missing;
PERL

# 5. Robolectric finds the resources through this file
mkdir -p "$target/test-classes/com/android/tools"
{
  echo "android_resource_apk=$target/aapt/resources.ap_"
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_custom_package=$pkg"
  if [ -d "$base/src/main/assets" ]; then echo "android_merged_assets=$base/src/main/assets"; fi
} > "$target/test-classes/com/android/tools/test_config.properties"
