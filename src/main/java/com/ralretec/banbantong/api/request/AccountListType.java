/*
 * Type token that lets JsonUtils parse a JSON array into a List of AccountProfile.
 */
package com.ralretec.banbantong.api.request;

import com.json.parser.TypeToken;
import com.ralretec.banbantong.api.model.AccountProfile;

import java.util.List;

final class AccountListType extends TypeToken<List<AccountProfile>> {
}
