-- mod_conflict_stream_error: when a new login takes over a resource, prosody closes the old
-- stream with <stream:error><conflict/><text>Replaced by new connection</text>. Smack 3.2.1
-- (the app) keeps the last child as the stream error code, so it sees "text", not "conflict",
-- and reconnects instead of telling the user about the login on another device. Here the
-- conflict stream error is sent with the condition alone.
module:hook("pre-session-close", function(event)
	local reason = event.reason;
	if type(reason) == "table" and reason.condition == "conflict" and not reason.name then
		event.reason = { condition = "conflict" };
	end
end);
