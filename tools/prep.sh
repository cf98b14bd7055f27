#!/bin/bash
set -e
# Android resources for the Maven build, run by antrun in generate-sources from the project directory.
# Needs a JDK and Debian's aapt, android-framework-res, unzip. target/aars: the AARs Maven resolved.
# $1: the stand-in servers' data file; its hosts go into the hosts file and the certificate.
T=target W=target/aapt
rm -rf $W && mkdir -p $W/r $W/p/values $T/classes
S=() P=
for a in $(sed -n 's/.*:aar=//p' $T/aars); do
  d=$W/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $T/classes
  [ -d $d/res ] && S+=(-S $d/res)
  p=$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -c10-)
  unzip -p $d/classes.jar | grep -qF ${p//.//}/R\$ && P+=:$p # an R class for each library whose code uses one
done
# aapt2 idioms that aapt1 rejects in the libraries' resources
sed -i 's/<id name=/<item type="id" name=/;s/<attr format="[^"]*" name="android:/<attr name="android:/g' $W/*/res/values*/*.xml
sed -i 's/"@id\//"@+id\//g' $W/*/res/layout*/*.xml
# pin the ids of the app's committed R.java for the resources it defines: <public> entries
# (and <item type="id"> for ids made by @+id); attr and styleable ids cannot be pinned by aapt1
A=$(grep -o 'package="[^"]*' src/main/AndroidManifest.xml | cut -c10-)
D=" $(cd src/main/res && { ls -d */* | sed -E 's#^([a-z]+)[^/]*/([^.]+).*#\1/\2#'
  grep -rhoE '<(item type="[a-z]+"|[a-z]+) name="[^"]+' values* | sed -E 's/<(item type=")?([a-z]+)"? name="/\2\//'; } | tr '\n' ' ') "
awk -F'[ =;]+' -v D="$D" 'BEGIN{print "<resources>"} END{print "</resources>"} /class /{t=$(NF-1)}
  / int / && t!="attr" && t!="styleable" {n=$(NF-2); if(t=="style") gsub("_",".",n)
  if(t=="id") print "<item type=\"id\" name=\""n"\"/>"; else if(!index(D," "t"/"n" ")) next
  print "<public type=\""t"\" name=\""n"\" id=\""$(NF-1)"\"/>"}' \
  src/main/java/${A//.//}/R.java > $W/p/values/pins.xml
aapt package -m -J $W/r --extra-packages ${P#:} -M src/main/AndroidManifest.xml -S src/main/res \
  -S $W/p "${S[@]}" --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk -F $W/resources.ap_
# R classes: aapt's for the libraries; committed R.java files (app, androidx.recyclerview) win
for f in $(cd $W/r && find * -name R.java); do [ -f src/main/java/$f ] && rm $W/r/$f; done
javac -d $T/classes $(find $W/r -name R.java)
# the stand-ins listen on 127.0.0.1:443 for the config host and the data file's hosts: one PKCS12 file is
# their key store and the JVM's trust store, and the hosts file maps each name to 127.0.0.1
H=$(printf '%s\n' cdn.appvendor.example $(grep -o '"host": *"[^"]*' ${1:-stubs/standin.json} | cut -d'"' -f4) | sort -u)
keytool -genkeypair -keyalg EC -keystore $W/tls.p12 -storepass changeit -dname CN=cdn.appvendor.example \
  -ext SAN=$(printf 'dns:%s,' $H | sed 's/,$//')
printf '127.0.0.1 %s\n' $H > $W/hosts
