-- Prosody 0.12 config for the app's push server (XMPP, see gaps/server.md §5).
-- The app (Smack 3.2.1) logs in with SASL off, i.e. XEP-0078 legacy auth, on a plain
-- connection: user = numeric account id, password = the account's current access token.
-- Run folder (data, pid, log): $PROSODY_RUN_DIR, else "run/" next to this file.
-- Start/stop with start.sh/stop.sh; accounts: prosodyctl --config <this file> register ...

local here = debug.getinfo(1, "S").source:match("^@(.*)[/\\][^/\\]*$") or ".";
if not here:match("^/") then here = require "lfs".currentdir() .. "/" .. here; end
local run = ENV_PROSODY_RUN_DIR or (here .. "/run");

data_path = run .. "/data";
pidfile = run .. "/prosody.pid";
log = { { levels = { min = "info" }, to = "file", filename = run .. "/prosody.log" } };
plugin_paths = { here };
certificates = run .. "/certs"; -- kept empty: no certificate, so no STARTTLS is offered
run_as_root = true;             -- only matters when started as root

modules_enabled = {
	"roster"; "legacyauth"; "saslauth"; "disco"; "ping"; "posix";
	"legacy_error_codes";       -- stubs/prosody/mod_legacy_error_codes.lua
	"conflict_stream_error";    -- stubs/prosody/mod_conflict_stream_error.lua
};
modules_disabled = { "s2s"; "s2s_auth_certs"; "tls" };  -- "offline" stays (autoloaded)

c2s_require_encryption = false;
allow_unencrypted_plain_auth = true;
authentication = "internal_hashed";
storage = "internal";
c2s_ports = { 5222 };
c2s_interfaces = { "127.0.0.1" };
c2s_direct_tls_ports = {};
s2s_ports = {};
s2s_direct_tls_ports = {};
http_ports = {};
https_ports = {};

VirtualHost "banbantong.local"
