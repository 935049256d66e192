/*
 * Builds a comma-joined list of match clauses on usergroup.refkey, one per group the user belongs
 * to, for use inside a search query. The configured public group, when set and non-empty, comes
 * first; each comma-separated group from the authorization is then trimmed and added unless it
 * equals the public group.
 */
package com.elsaren.kapture.kapi.query;

import com.elsaren.kapture.common.Utility;
import com.elsaren.kapture.model.AuthorizationDS;

import java.io.IOException;

public class ESQueryImpl implements ESQuery {
    @Override
    public String createMatchUserGroup(AuthorizationDS auth ) throws IOException {
        String publicGroup = Utility.getProperty("elk.es.group.public");
        StringBuilder builder = new StringBuilder();
        if (publicGroup != null && publicGroup.length() > 0) {
            createMatchTag(builder, publicGroup);
        }

        String groupsStr = auth.getGroups();
        String[] groups = groupsStr != null ? groupsStr.split(","):null;
        String group = null;
        if (groups != null) {
            for (int i = 0; i < groups.length; i++) {
                group = groups[i].trim();
                // Example: public group PUB and groups "RAS, PUB" give the PUB clause then RAS;
                // other duplicates are kept, and an empty groups string yields one clause with an
                // empty refkey.
                if (!group.equals(publicGroup))
                createMatchTag(builder, group);
            }
        }
        return builder.toString();
    }

    private StringBuilder createMatchTag(StringBuilder builder, String group) {
        if (builder.length() > 0)
            builder.append(",");
        // create "{ "match": { "usergroup.refkey": "RAS" }}"
        builder.append("{ \"match\": { \"usergroup.refkey\":  \"")
                        .append(group).append("\" }}");

        return builder;
    }
}
