/*
 * Type token that lets JsonUtils parse a JSON array into a List of AccountSummary.
 */
package com.ralretec.banbantong.api.request;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.AccountSummary;

import java.util.List;

final class MessageListType extends TypeToken<List<AccountSummary>> {
}
