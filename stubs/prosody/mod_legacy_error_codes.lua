-- mod_legacy_error_codes: adds the legacy numeric `code` attribute (XEP-0086 mapping) to the
-- <error/> of outgoing error stanzas. Why: prosody's errors carry only the RFC 6120 condition,
-- and Smack 3.2.1 (the app) renders an error as "condition(code)"; the app looks for "401"
-- (refused login -> account expired) and "403" in that text, so without a code it reads
-- "not-authorized(-1)" and just keeps reconnecting.
module:set_global();

local filters = require "util.filters";

local codes = {
	["bad-request"] = 400; ["conflict"] = 409; ["feature-not-implemented"] = 501;
	["forbidden"] = 403; ["gone"] = 302; ["internal-server-error"] = 500;
	["item-not-found"] = 404; ["jid-malformed"] = 400; ["not-acceptable"] = 406;
	["not-allowed"] = 405; ["not-authorized"] = 401; ["payment-required"] = 402;
	["recipient-unavailable"] = 404; ["redirect"] = 302; ["registration-required"] = 407;
	["remote-server-not-found"] = 404; ["remote-server-timeout"] = 504;
	["resource-constraint"] = 500; ["service-unavailable"] = 503;
	["subscription-required"] = 407; ["undefined-condition"] = 500; ["unexpected-request"] = 400;
};
local xmlns_stanzas = "urn:ietf:params:xml:ns:xmpp-stanzas";

local function add_code(stanza)
	if stanza.attr.type == "error" then
		for _, err in ipairs(stanza.tags) do
			if err.name == "error" and not err.attr.code then
				for cond in err:childtags(nil, xmlns_stanzas) do
					if codes[cond.name] then err.attr.code = tostring(codes[cond.name]); break; end
				end
			end
		end
	end
	return stanza;
end

local function init(session) filters.add_filter(session, "stanzas/out", add_code); end
filters.add_filter_hook(init);
function module.unload() filters.remove_filter_hook(init); end
