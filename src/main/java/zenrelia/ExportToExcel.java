package zenrelia;

import java.io.IOException;
import java.io.OutputStream;

import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * Writes a table into one .xls sheet: a header row of the column names, then one row per table
 * row holding each cell's text.
 */
public class ExportToExcel {

    /**
     * Closes the stream when done.
     */
    public void exportTable(TableModel model, OutputStream output) throws IOException {
        try (Workbook workbook = new HSSFWorkbook(); OutputStream out = output) {
            Sheet sheet = workbook.createSheet();
            Row header = sheet.createRow(0);
            for (int column = 0; column < model.getColumnCount(); column++) {
                header.createCell(column).setCellValue(model.getColumnName(column));
            }
            for (int row = 0; row < model.getRowCount(); row++) {
                Row sheetRow = sheet.createRow(row + 1);
                for (int column = 0; column < model.getColumnCount(); column++) {
                    Object value = model.getValueAt(row, column);
                    sheetRow.createCell(column).setCellValue(value == null ? "" : value.toString());
                }
            }
            workbook.write(out);
        }
    }
}
