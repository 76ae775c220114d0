#!/usr/bin/env bash
# Builds ZalraVan and runs its tests. The SQL tests need a MariaDB server on this machine: the script
# installs it from Debian's packages where it is missing, starts it, and creates the test database
# and user that the default config.yml names (zalravan / zalravan on localhost).
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
  apt-get update -qq
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent 2>/dev/null; then
  service mariadb start >/dev/null
fi
mariadb -e "CREATE DATABASE IF NOT EXISTS zalravan;
  CREATE USER IF NOT EXISTS 'zalravan'@'localhost' IDENTIFIED BY 'zalravan';
  GRANT ALL ON zalravan.* TO 'zalravan'@'localhost';"
mvn -B package
