#!/bin/sh
# Stand-in for a web browser, for a machine whose desktop cannot browse: it prints the address it
# is handed instead of opening it. The setup wizard runs it when started with
# -Dezsetup.browser="sh stubs/browser.sh".
echo "Browser stand-in opens $1"
