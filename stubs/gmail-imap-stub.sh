#!/usr/bin/env bash
# Stand-in for GMail's IMAP server (imap.gmail.com), so that GMailCleaner can be tried on this machine.
# It is GreenMail (com.icegreen:greenmail-standalone, fetched from Maven Central on the first start),
# serving IMAPS on localhost:3993 and SMTP on localhost:3025 with one account, bob@gmail.com and the
# password secret. Its INBOX starts with the mails in stubs/mails/bob@gmail.com/INBOX, and it has the
# folder [Gmail].Trash that GMailCleaner copies into. Mails are kept in memory; Ctrl-C stops it.
set -eu
cd "$(dirname "$0")"
jar=target/greenmail-standalone-1.6.15.jar
[ -f "$jar" ] || mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target
java -Dgreenmail.setup.test.all -Dgreenmail.users=bob:secret@gmail.com -Dgreenmail.users.login=email \
	-Dgreenmail.preload.dir=mails -jar "$jar" &
server=$!
trap 'kill $server' EXIT
until curl -sk imaps://localhost:3993/ -u bob@gmail.com:secret -X 'CREATE "[Gmail].Trash"'; do
	kill -0 $server
	sleep 1
done
echo "GMail stand-in ready: IMAPS on localhost:3993, SMTP on localhost:3025, login bob@gmail.com / secret"
wait $server
