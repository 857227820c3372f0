// Stands in for Iconics' GoogleMaterial typeface: its icons drawn with like glyphs of the served FontAwesome.
package com.mikepenz.google_material_typeface_library;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.typeface.ITypeface;

public final class GoogleMaterial {
    private GoogleMaterial() {
    }

    public enum Icon implements IIcon {
        gmd_star_rate(FontAwesome.Icon.faw_star),
        gmd_backup(FontAwesome.Icon.faw_cloud_upload);

        private final IIcon glyph;

        Icon(IIcon glyph) {
            this.glyph = glyph;
        }

        @Override
        public String getFormattedName() {
            return "{" + name() + "}";
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public char getCharacter() {
            return glyph.getCharacter();
        }

        /** The font that holds the glyph: the served FontAwesome. */
        @Override
        public ITypeface getTypeface() {
            return glyph.getTypeface();
        }
    }
}
