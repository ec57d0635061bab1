#!/bin/sh
# Stand-in for the scheduler's sample job script $SGE_ROOT/examples/jobs/sleeper.sh, which these
# machines don't have: it sleeps the seconds given as its first argument.
sleep "$1"
